/*
 * Shows evaluation labels as chips whose text color and background reflect each label's isChoose
 * flag.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.SelectableLabel

class EvaluateAdapter : BaseQuickAdapter<SelectableLabel, BaseViewHolder>(R.layout.item_evaluate_layout) {
    override fun convert(holder: BaseViewHolder, item: SelectableLabel) {
        var labelView=holder.getView<TextView>(R.id.evaluation_label_text)
        labelView.text=item.label
        // Color and background are both set in each branch, because a recycled view would
        // otherwise keep the other state. A change to isChoose shows only after the caller
        // notifies the adapter so the row is rebound.
        if (item.isChoose) {
            labelView.setTextColor(ContextCompat.getColor(context, R.color.theme_color))
            labelView.setBackgroundResource(R.mipmap.item_evaluate_select)
        } else {
            labelView.setTextColor(ContextCompat.getColor(context, R.color.text_color_6))
            labelView.setBackgroundResource(R.mipmap.item_evaluate_no_select)
        }
    }
}
