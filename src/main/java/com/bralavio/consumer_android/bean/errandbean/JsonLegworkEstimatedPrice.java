/*
 * Holds a price-estimate reply made of a numeric code, a message and a nested DataBean with the
 * fee parts. Every fee in DataBean is kept as a String, so code that adds or compares amounts must
 * parse them first and handle null or non-numeric text.
 */
package com.bralavio.consumer_android.bean.errandbean;

public class JsonLegworkEstimatedPrice {

    /**
     * A primitive int, so it reads 0 when never set, which can't be told apart from an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so check it before reading any fee.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A flat fee breakdown with no logic. Nothing here sums the parts, so total_money is stored as
     * received and is not recomputed from the other fields.
     */
    public static class DataBean {

        private String product_price; //物品 (类型) 补贴费
        private String bonus;         //优惠券
        /**
         * The trailing underscore also appears in the accessor names, so any code that refers to
         * this field or its accessors must keep the exact spelling.
         */
        private String weightAmount_; //重量费用
        private String insuredamount_; //保价费
        private String starting_price_; //起步价
        private String kilometre_money_; //路费
        private String weather_price_;   //恶劣天气附加费用
        private String total_money;      //优惠后总共费用
        private String indemnity_moeny_;     //保价赔偿

        public String getProduct_price() {
            return product_price;
        }

        public void setProduct_price(String product_price) {
            this.product_price = product_price;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getWeightAmount_() {
            return weightAmount_;
        }

        public void setWeightAmount_(String weightAmount_) {
            this.weightAmount_ = weightAmount_;
        }

        public String getInsuredamount_() {
            return insuredamount_;
        }

        public void setInsuredamount_(String insuredamount_) {
            this.insuredamount_ = insuredamount_;
        }

        public String getStarting_price_() {
            return starting_price_;
        }

        public void setStarting_price_(String starting_price_) {
            this.starting_price_ = starting_price_;
        }

        public String getKilometre_money_() {
            return kilometre_money_;
        }

        public void setKilometre_money_(String kilometre_money_) {
            this.kilometre_money_ = kilometre_money_;
        }

        public String getWeather_price_() {
            return weather_price_;
        }

        public void setWeather_price_(String weather_price_) {
            this.weather_price_ = weather_price_;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getIndemnity_moeny_() {
            return indemnity_moeny_;
        }

        public void setIndemnity_moeny_(String indemnity_moeny_) {
            this.indemnity_moeny_ = indemnity_moeny_;
        }
    }
}
