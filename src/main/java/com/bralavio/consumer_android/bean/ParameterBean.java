/*
 * Carries an order code plus eight string values, all fixed at construction through one
 * nine-argument constructor and changeable afterwards through setters. Nothing is parsed or
 * checked, so empty, null or non-numeric text is stored as given.
 */
package com.bralavio.consumer_android.bean;

public class ParameterBean {
    private String orderCode;
    private String _allCarCost;
    private String _qiBuJiaGe;
    private String _shiChangFeiYong;
    private String _juLiFeiYong;
    private String _dengDaiFeiYong;
    private String _chaoYuanFeiYong;
    private String _dianFuFeiYong;
    private String _fuJiaFeiYong;

    /**
     * Arguments bind by position only, and since all nine are String, the caller must supply them
     * in the declared order. orderCode needs this. because the parameter shadows the field. The
     * other fields carry a leading underscore that their parameters lack, so plain assignment
     * reaches the field.
     */
    public ParameterBean(String orderCode, String allCarCost, String qiBuJiaGe, String shiChangFeiYong, String juLiFeiYong, String dengDaiFeiYong, String chaoYuanFeiYong, String dianFuFeiYong, String fuJiaFeiYong) {
        this.orderCode = orderCode;
        _allCarCost = allCarCost;
        _qiBuJiaGe = qiBuJiaGe;
        _shiChangFeiYong = shiChangFeiYong;
        _juLiFeiYong = juLiFeiYong;
        _dengDaiFeiYong = dengDaiFeiYong;
        _chaoYuanFeiYong = chaoYuanFeiYong;
        _dianFuFeiYong = dianFuFeiYong;
        _fuJiaFeiYong = fuJiaFeiYong;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String get_allCarCost() {
        return _allCarCost;
    }

    /**
     * Each setter's parameter reuses the underscored field name, so this. is required to write the
     * field instead of reassigning the parameter.
     */
    public void set_allCarCost(String _allCarCost) {
        this._allCarCost = _allCarCost;
    }

    public String get_qiBuJiaGe() {
        return _qiBuJiaGe;
    }

    public void set_qiBuJiaGe(String _qiBuJiaGe) {
        this._qiBuJiaGe = _qiBuJiaGe;
    }

    public String get_shiChangFeiYong() {
        return _shiChangFeiYong;
    }

    public void set_shiChangFeiYong(String _shiChangFeiYong) {
        this._shiChangFeiYong = _shiChangFeiYong;
    }

    public String get_juLiFeiYong() {
        return _juLiFeiYong;
    }

    public void set_juLiFeiYong(String _juLiFeiYong) {
        this._juLiFeiYong = _juLiFeiYong;
    }

    public String get_dengDaiFeiYong() {
        return _dengDaiFeiYong;
    }

    public void set_dengDaiFeiYong(String _dengDaiFeiYong) {
        this._dengDaiFeiYong = _dengDaiFeiYong;
    }

    public String get_chaoYuanFeiYong() {
        return _chaoYuanFeiYong;
    }

    public void set_chaoYuanFeiYong(String _chaoYuanFeiYong) {
        this._chaoYuanFeiYong = _chaoYuanFeiYong;
    }

    public String get_dianFuFeiYong() {
        return _dianFuFeiYong;
    }

    public void set_dianFuFeiYong(String _dianFuFeiYong) {
        this._dianFuFeiYong = _dianFuFeiYong;
    }

    /**
     * Like every getter here, returns the stored reference as set by the constructor or the latest
     * setter call, which may be null.
     */
    public String get_fuJiaFeiYong() {
        return _fuJiaFeiYong;
    }

    public void set_fuJiaFeiYong(String _fuJiaFeiYong) {
        this._fuJiaFeiYong = _fuJiaFeiYong;
    }


}
