/*
 * Binds each OrderListResult to an item_order_list row in a BaseQuickAdapter list, filling in
 * order mode, addresses, plate, package badge, status and a time line. The status value sets the
 * status colour and arrow icon. The order type value picks which timestamp is shown and whether
 * the passenger line appears. Taps on the row body or on the right-hand view go to the single
 * OnMenuClickListener, tagged with a type code so the caller can tell them apart.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.OrderListResult
import com.bralavio.consumer_android.utils.ToolsUtils

class OrderListAdapter :
    BaseQuickAdapter<OrderListResult, BaseViewHolder>(R.layout.item_order_list) {


    /**
     * Single receiver for row taps; while it is null, taps are ignored.
     */
    private var mOnMenuClickListener: OnMenuClickListener? = null

    interface OnMenuClickListener {
        /**
         * type is 1 for the view with id right and 2 for the content layout; position is the
         * holder's adapter position, read when the tap happens.
         */
        fun onClick(item: OrderListResult, position: Int, type: Int)
    }

    fun setOnMenuClickListener(onMenuClickListener: OnMenuClickListener?) {
        mOnMenuClickListener = onMenuClickListener
    }

    override fun convert(holder: BaseViewHolder, item: OrderListResult) {
        holder.setText(
            R.id.order_mode,
            item.order_type.alias
        )

            .setText(
                R.id.order_list_start_address,
                item.start_name
            )

        var mTimeText = holder.getView<TextView>(R.id.order_list_time)

        // Rows are recycled, so every path sets the plate view to GONE or VISIBLE; a null or empty
        // plate hides it.
        if (item.plate != null) {
            if (item.plate.isEmpty()) {
                holder.getView<TextView>(R.id.driver_plate_tv).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.driver_plate_tv).visibility = View.VISIBLE
                holder.setText(R.id.driver_plate_tv, item.plate) //车牌号
            }
        } else {
            holder.getView<TextView>(R.id.driver_plate_tv).visibility = View.GONE
        }

        // The hourly package badge shows only when hourly_package_time converts to a value above
        // zero, e.g. 2 shows it and 0 hides it.
        if (item.hourly_package_time.toDouble() > 0.0) {
            holder.getView<TextView>(R.id.horpackage_tv).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.horpackage_tv).visibility = View.GONE
        }

        var mOrderStatus = holder.getView<TextView>(R.id.order_list_status)
        var mOrderImg = holder.getView<ImageView>(R.id.order_list_status_img)

        mOrderStatus.setText(item.status.alias)

        var help_friend = holder.getView<TextView>(R.id.order_list_help_friend_info)

        // holder.adapterPosition is read at tap time, so a row that has moved since binding
        // reports its current index.
        holder.getView<TextView>(R.id.right).setOnClickListener {
            if (mOnMenuClickListener != null) {
                mOnMenuClickListener!!.onClick(item, holder.adapterPosition, 1)
            }
        }

        holder.getView<ConstraintLayout>(R.id.content).setOnClickListener {
            if (mOnMenuClickListener != null) {
                mOnMenuClickListener!!.onClick(item, holder.adapterPosition, 2)
            }
        }
        // When ToolsUtils.isNullString accepts end_name, the fixed text meaning no destination
        // added replaces the address.
        if (ToolsUtils.isNullString(item.end_name)) {
            holder.setText(R.id.order_list_end_address, "未添加目的地")
        } else {
            holder.setText(
                R.id.order_list_end_address,
                item.end_name
            )
        }


        // 列出的状态用高亮颜色和蓝色箭头显示，其余为灰色
        when (item.status.`val`) {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "14", "21" -> {
                mOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.colorFF7937))
                mOrderImg.setImageResource(R.mipmap.arrow_right_blue)
            }
            else -> {
                mOrderImg.setImageResource(R.mipmap.arrow_right_gray)
                mOrderStatus.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_color_303030
                    )
                )
            }
        }

        // Types 0, 2 and 3 take the time from order_time and type 1 from reservation_order, and
        // only type 2 shows the passenger line. For today the text is the today label with the
        // part of mdHi before the space in parentheses, then the part after it, e.g. "05-12 14:30"
        // gives 今天(05-12)   14:30. Other days show YmdHis as it is.
        when (item.order_type.`val`) {
            "0" -> {
                help_friend.visibility = View.GONE
                if (ToolsUtils.isToday(item.order_time.YmdHis)) {
                    var date = item.order_time.mdHi.split(" ")
                    mTimeText.text = "今天(" + date[0] + ")   " + date[1]
                } else {
                    mTimeText.text = item.order_time.YmdHis.toString()
                }
            }
            "1" -> {
                help_friend.visibility = View.GONE
                if (ToolsUtils.isToday(item.reservation_order.YmdHis)) {
                    var date = item.reservation_order.mdHi.split(" ")
                    mTimeText.text = "今天(" + date[0] + ")   " + date[1]
                } else {
                    mTimeText.text = item.reservation_order.YmdHis.toString()
                }
            }
            "2" -> {
                help_friend.visibility = View.VISIBLE
                // The passenger line always holds consumer_phone passed through
                // ToolsUtils.phoneHide, and it adds " / " and consumer_name only when isNullString
                // rejects the name.
                if (ToolsUtils.isNullString(item.consumer_name)) {
                    help_friend.text = "乘车人：" + ToolsUtils.phoneHide(item.consumer_phone)
                } else {
                    help_friend.text =
                        "乘车人：" + ToolsUtils.phoneHide(item.consumer_phone) + " / " + item.consumer_name
                }
                if (ToolsUtils.isToday(item.order_time.YmdHis)) {
                    var date = item.order_time.mdHi.split(" ")
                    mTimeText.text = "今天(" + date[0] + ")   " + date[1]
                } else {
                    mTimeText.text = item.order_time.YmdHis.toString()
                }
            }
            "3" -> {
                help_friend.visibility = View.GONE
                if (ToolsUtils.isToday(item.order_time.YmdHis)) {
                    var date = item.order_time.mdHi.split(" ")
                    mTimeText.text = "今天(" + date[0] + ")   " + date[1]
                } else {
                    mTimeText.text = item.order_time.YmdHis.toString()
                }
            }
        }
    }


}
