/*
 * Integer codes shared by screens that open one another for a result. Request codes run 3 to 8 and
 * result codes 101 to 109, so no request code equals a result code.
 */
package com.bralavio.consumer_android;

/**
 * 旧版页面之间的 startActivityForResult 请求码与返回码
 * （SetAddressActivity 以 6 / 7 打开地址选择，PoiAddressListActivity 以 3 / 4 打开 PoiListActivity）
 */
public class Constants {
    public static final int REQUEST_START_ADDRESS = 3;
    public static final int REQUEST_END_ADDRESS = 4;
    public static final int REQUEST_END_PAY = 5;
    public static final int REQUEST_SET_HOME = 6;
    public static final int REQUEST_SET_COMPANY = 7;
    public static final int REQUEST_ORDERING = 8;

    public static final int RESULT_CODE_INPUTTIPS = 101;
    public static final int RESULT_CODE_INPUTTIPS2 = 102;
    public static final int RESULT_CODE_103 = 103;
    public static final int RESULT_CODE_104 = 104;
    public static final int RESULT_CODE_105 = 105;
    public static final int RESULT_CODE_106 = 106;
    public static final int RESULT_CODE_107 = 107;
    public static final int RESULT_CODE_108 = 108;
    public static final int RESULT_CODE_109 = 109;
}
