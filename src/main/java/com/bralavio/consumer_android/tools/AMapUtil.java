/*
 * Turns route distance in metres and duration in seconds into short Chinese labels.
 */
package com.bralavio.consumer_android.tools;

import java.text.DecimalFormat;

/**
 * 行程距离、时长的显示文字
 */
public class AMapUtil {

    /** 米 → "800米" / "2.5公里"（公里保留一位小数） */
    public static String getFriendlyLength(double lenMeter) {
        if (lenMeter >= 1000) {
            // 2345 m gives "2.3公里".
            return new DecimalFormat("0.0").format(lenMeter / 1000) + "公里";
        }
        return new DecimalFormat("0").format(lenMeter) + "米";
    }

    /** 米 → "800米" / "3公里"（不带小数） */
    public static String getFriendlyLengthNoDecimal(double lenMeter) {
        if (lenMeter >= 1000) {
            // DecimalFormat rounds half-even, so 2500 m gives "2公里" and 3500 m gives "4公里".
            return new DecimalFormat("0").format(lenMeter / 1000) + "公里";
        }
        return new DecimalFormat("0").format(lenMeter) + "米";
    }

    /** 秒 → "45秒" / "12分钟" / "1小时5分钟" */
    public static String getFriendlyTime(int second) {
        if (second >= 3600) {
            // Leftover seconds are dropped: 3725 s gives "1小时2分钟".
            return second / 3600 + "小时" + second % 3600 / 60 + "分钟";
        }
        if (second >= 60) {
            return second / 60 + "分钟";
        }
        return second + "秒";
    }
}
