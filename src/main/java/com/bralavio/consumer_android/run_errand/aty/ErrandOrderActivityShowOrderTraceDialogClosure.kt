/*
 * Binds the trace_order_dialog layout by filling a vertical step view with the given texts and
 * wiring the cancel button to dismiss the dialog. The list supplies the step labels and, through
 * its size, the indicator position. The activity serves only as the Context for resolving colors
 * and drawables.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baoyachi.stepview.VerticalStepView
import com.bralavio.consumer_android.R
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class ErrandOrderActivityShowOrderTraceDialogClosure(private val list: List<String>, private val activity: ErrandOrderActivity) :
    OnBindView<CustomDialog?>(R.layout.trace_order_dialog) {

    override fun onBind(dialog: CustomDialog?, v: View?) {
        // When the view is null, nothing is bound and the dialog stays empty.
        v?.apply {
            //时间工作流
            val stepsBeanList = findViewById<View>(R.id.step_view0) as VerticalStepView
            // The position is the list size, minus two once the size reaches three: sizes 1 and 2
            // stay as they are, 3 becomes 1, 5 becomes 3, and an empty list gives 0.
            var indexCurrentShow = list.size
            if (indexCurrentShow >= 3) {
                indexCurrentShow -= 2
            }
            // Both line setters get the same color resource, so completed and uncompleted segments
            // look alike and only the text colors and icons tell the states apart.
            stepsBeanList.setStepsViewIndicatorComplectingPosition(indexCurrentShow).reverseDraw(false).setTextSize(12)
                .setStepViewTexts(list) //总步骤
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(activity, R.color.background_EDEDED)) //StepsViewIndicator完成线的颜色
                .setStepsViewIndicatorUnCompletedLineColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.background_EDEDED
                    )
                ) //设置StepsViewIndicator未完成线的颜色
                .setStepViewComplectedTextColor(ContextCompat.getColor(activity, R.color.color333)) //设置StepsView text完成线的颜色
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(activity, R.color.background_407EF5)) //设置StepsView text未完成线的颜色
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(activity, R.drawable.ic_uncomplete_circle)) //设置StepsViewIndicator CompleteIcon
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(activity, R.drawable.ic_complete_circle)) //设置StepsViewIndicator DefaultIcon
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(activity, R.drawable.ic_uncomplete_circle)) //设置StepsViewIndicator AttentionIcon
            // The !! requires a non-null dialog whenever this view is bound, or the click throws.
            findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dialog!!.dismiss() }

        }
    }


}
