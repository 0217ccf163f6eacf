/*
 * Binds each address-book entry to a row that shows the full address and a line with the
 * receiver's name, sex alias and phone. Taps on the edit, delete and row views all go to one
 * listener with a type code. Until the setter is called, taps do nothing.
 */
package com.bralavio.consumer_android.run_errand.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.run_errand.bean.DataItem

/**
 * 地址簿 列表
 */
class AddressLegWorkModeListAdapter : BaseQuickAdapter<DataItem, BaseViewHolder>(R.layout.item_address_leg_work_mode_list) {

  /**
   * Nullable; each click handler uses a safe call, so a missing listener is ignored.
   */
  private var onMenuClickListener: OnMenuClickListener? = null

  override fun convert(holder: BaseViewHolder, item: DataItem) {
    holder.setText(R.id.item_address, item.receive_address + " " + item.receive_address_detail)
      .setText(R.id.item_value, item.receive_name + " " + item.receive_sex.alias + " " + item.receive_phone)
    //设置条目子控件点击事件
    holder.getView<TextView>(R.id.item_edit).setOnClickListener {
      // Type codes: 1 is edit, 2 is delete and 3 is the whole row. The adapter position is read at
      // tap time rather than bind time.
      onMenuClickListener?.onClick(item,holder.adapterPosition,1)
    }
    holder.getView<TextView>(R.id.item_delete).setOnClickListener {
      onMenuClickListener?.onClick(item,holder.adapterPosition,2)
    }
    holder.getView<ConstraintLayout>(R.id.content).setOnClickListener {
      onMenuClickListener?.onClick(item,holder.adapterPosition,3)
    }
  }

  public fun setOnMenuClickListener(onMenuClickListener: OnMenuClickListener?) {
    this.onMenuClickListener = onMenuClickListener
  }

  public interface OnMenuClickListener {
    fun onClick(item: DataItem, position: Int, type: Int)
  }
}
