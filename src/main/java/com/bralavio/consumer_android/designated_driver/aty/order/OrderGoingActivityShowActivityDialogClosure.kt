/*
 * Binds the order activity dialog layout. The title and content are built as coloured HTML from
 * the three string values, and the close icon dismisses the dialog.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.bralavio.consumer_android.R
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * The values are inserted into the HTML as given: exceedMinute "10" and exceedFee "5" make the
 * content read 每超 10 分钟, 减免订单金额 5 元, with both numbers in the highlight colour.
 */
class OrderGoingActivityShowActivityDialogClosure(val reductionDuration: String, val exceedMinute: String, val exceedFee: String) : OnBindView<CustomDialog>(R.layout.dialog_order_activity) {

    override fun onBind(dialog: CustomDialog?, v: View?) {
        // With a null view nothing is bound, and the close icon gets no listener.
        if (v != null) {
            //减免时间
            v.findViewById<TextView>(R.id.order_activity_title).text =
                    HtmlCompat.fromHtml(
                            " <font color=\"#E22133\">$reductionDuration</font> <font color=\"#121419\">分钟内到达</font>",
                            HtmlCompat.FROM_HTML_MODE_LEGACY)

            //超时分钟数
            // 内容
            v.findViewById<TextView>(R.id.order_activity_content).text =
                    HtmlCompat.fromHtml(
                            "<font color=\"#606060\">每超</font> <font color=\"#E22133\">$exceedMinute</font> <font color=\"#606060\">分钟, 减免订单金额</font> <font color=\"#E22133\">$exceedFee</font> <font color=\"#606060\">元</font>",
                            HtmlCompat.FROM_HTML_MODE_LEGACY)
            v.findViewById<ImageView>(R.id.sleet_dialog_cancel).setOnClickListener {
                // dialog is nullable here, so if it is null the click does nothing.
                dialog?.dismiss()
            }
        }
    }

}
