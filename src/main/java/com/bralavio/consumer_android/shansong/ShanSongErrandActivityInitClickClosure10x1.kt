/*
 * Handles the time dialog's OK button for the errand activity. It shows the chosen text in
 * ss_subscribe_time, turns it into the activity's serviceTime and then queries the fee again.
 */
package com.bralavio.consumer_android.shansong

import android.widget.TextView
import com.bralavio.consumer_android.R
import com.bralavio.timedialog.StringHelper
import com.bralavio.timedialog.NewMainTimeDialogFragment as TimeDialogFragment

class ShanSongErrandActivityInitClickClosure10x1 internal constructor(
    private val activity: ShanSongErrandActivity
) : TimeDialogFragment.BtnClickListen {
    override fun onOkBtnClick(time: String) {
        activity.apply {

            findViewById<TextView>(R.id.ss_subscribe_time).text = time

            // The immediate-pickup choice leaves serviceTime empty. A text without 今天, 明天 or 后天
            // keeps the previous value.
            if (time == "立即取件") {
                serviceTime = ""
            } else {
                if (time.contains("今天")) {
                    // Example: "今天14:00" splits on 天 into ["今", "14:00"], giving getmoutianMD(0) +
                    // " 14:00". The 明天 and 后天 branches use day offsets 1 and 2.
                    serviceTime = StringHelper.getmoutianMD(0) + " " + time.split("天")[1]
                }
                if (time.contains("明天")) {
                    serviceTime =
                        StringHelper.getmoutianMD(1) + " " + time.split("天")[1]
                }
                if (time.contains("后天")) {
                    serviceTime =
                        StringHelper.getmoutianMD(2) + " " + time.split("天")[1]
                }
            }

            //再次询价
            queryDeliverFee()
        }
    }
}
