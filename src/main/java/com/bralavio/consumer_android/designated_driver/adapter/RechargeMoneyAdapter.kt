/*
 * Lists recharge amounts from DataRechargeMoney. The row whose adapter position equals the stored
 * index gets white text on the chosen shape; every other row gets the unchosen style.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.DataRechargeMoney

class RechargeMoneyAdapter :
    BaseQuickAdapter<DataRechargeMoney, BaseViewHolder>(R.layout.item_recharge_money) {

    private var position = 0   //选中项的下标
    override fun convert(holder: BaseViewHolder, item: DataRechargeMoney) {
        var view = holder.getView<TextView>(R.id.item_recharge_money)

        if (position == holder.adapterPosition) {
            view.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
            view.setBackgroundResource(R.drawable.shape_recharge_chose)
        } else {
            view.setTextColor(ContextCompat.getColor(context, R.color.background_FF441C))
            view.setBackgroundResource(R.drawable.shape_recharge_no_chose)
        }


        view.text = item.money
    }


    /**
     * Stores the new selected index and rebinds every row, because the previously highlighted row
     * is not tracked on its own; until this is called, the first row is selected.
     */
    fun setData(position: Int) {
        this.position = position
        notifyDataSetChanged()
    }

}
