/*
 * Handles the OK button of the pickup-time picker: writes the chosen text into dd_subscribe_time,
 * turns it into the activity's serviceTime in seconds, then always recomputes the delivery fee.
 */
package com.bralavio.consumer_android.dada

import android.widget.TextView

import com.bralavio.consumer_android.R
import com.bralavio.timedialog.StringHelper
import com.bralavio.timedialog.NewMainTimeDialogFragment as TimeDialogFragment

import java.text.SimpleDateFormat

/**
 * 取件时间选择回调
 */
class DaDaErrandActivityInitClickClosure12x1 internal constructor(private val activity: DaDaErrandActivity) :
    TimeDialogFragment.BtnClickListen {
    override fun onOkBtnClick(globalTime: String) {
        activity.findViewById<TextView>(R.id.dd_subscribe_time).text = globalTime
        // The immediate-pickup choice clears serviceTime to an empty string instead of a
        // timestamp.
        if (globalTime == "立即取件") {
            activity.serviceTime = ""
        } else {
            // The getmoutianMD date for offset 0, 1 or 2 is joined with the text after 天 and
            // parsed, and milliseconds are divided by 1000 to give seconds, e.g. 90000 ms becomes
            // "90"; text that matches none of the three keywords leaves serviceTime unchanged.
            if (globalTime.contains("今天")) {
                activity.serviceTime = (SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .parse("${StringHelper.getmoutianMD(0)} ${globalTime.split("天")[1]}")
                    .time / 1000).toString()
            }
            if (globalTime.contains("明天")) {
                activity.serviceTime = (SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .parse("${StringHelper.getmoutianMD(1)} ${globalTime.split("天")[1]}")
                    .time / 1000).toString()
            }
            if (globalTime.contains("后天")) {
                activity.serviceTime = (SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .parse("${StringHelper.getmoutianMD(2)} ${globalTime.split("天")[1]}")
                    .time / 1000).toString()
            }
        }
        // 重新查询配送费
        activity.queryDeliverFee()
    }
}
