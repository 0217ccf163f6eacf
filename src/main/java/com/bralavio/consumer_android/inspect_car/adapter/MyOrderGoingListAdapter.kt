/*
 * Lists ongoing orders in a dialog and lets the user pick one. setData switches every row between
 * an arrow image and a checkbox, and setCheckData records the picked position. Both redraw all
 * rows so that convert applies the shared state to each one.
 */
package com.bralavio.consumer_android.inspect_car.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.OrderListResult

class MyOrderGoingListAdapter : BaseQuickAdapter<OrderListResult, BaseViewHolder>(R.layout.item_dialog_inspect_order_going){
    //设置点击哪个item的id才会触发点击事件
    init {
        addChildClickViewIds(R.id.check_item_true)
    }
    override fun convert(holder: BaseViewHolder, item: OrderListResult) {
        holder.setText(R.id.order_list_driver_name, item.status.alias.toString()).
                setText(R.id.start_order_time, "开始下单时间:${item.order_time.YmdHis}")
        val mImg = holder.getView<ImageView>(R.id.ic_right_img)
        val mCheckBox = holder.getView<CheckBox>(R.id.check_item_true)
        // Exactly one of the image and the checkbox is visible in each row.
        if (isChose) {
            mImg.visibility = View.GONE
            mCheckBox.visibility = View.VISIBLE
        } else {
            mCheckBox.visibility = View.GONE
            mImg.visibility = View.VISIBLE
        }
        // A row is checked only when its adapter position equals the stored one, so with the
        // initial -1 no row is checked.
        mCheckBox.isChecked = position == holder.adapterPosition
    }
    private var isChose = false

    /**
     * -1 means no row has been picked yet.
     */
    private var position = -1

    //是否显示checkbox
    fun setData(isChose: Boolean) {
        this.isChose = isChose
        notifyDataSetChanged()
    }
    //点击的位置
    fun setCheckData(position: Int) {
        this.position = position
        notifyDataSetChanged()
    }
    fun getCheckPosition() : Int {
        return position
    }
}
