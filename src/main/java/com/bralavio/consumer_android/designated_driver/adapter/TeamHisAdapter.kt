/*
 * Binds team history records into item_team_his rows. Each row shows the coupon amount, the
 * spending threshold, a styled invitation line and the timestamp, plus a status area chosen by
 * type. It also shows the end time split into hour, minute and second, and a four-column slot grid
 * drawn by TeamHisItemAdapter. adapterType is read on every bind, so it should be set before rows
 * are bound; a value of "1" hides the action button in every row. Tapping a row's failure block
 * shows or hides its reason text.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.TeamHisBeanItem
import com.bralavio.consumer_android.designated_driver.bean.TeamItemBean
import java.text.SimpleDateFormat
import java.util.Date

class TeamHisAdapter : BaseQuickAdapter<TeamHisBeanItem, BaseViewHolder>(R.layout.item_team_his) {

    /**
     * Compared only against "1" in convert; any other value leaves the button to the type rules.
     */
    var adapterType = "0"

    override fun convert(holder: BaseViewHolder, item: TeamHisBeanItem) {


        val isNew = if (item.is_new_consumer == "0"){ "名新人" }else{ "人" }

        val html = "<font  color=\"#F0AB3C\">${item.group_num}</font><font color=\"#888888\">${isNew}助力, 立得</font><font  color=\"#F0AB3C\">${item.sub_price}</font></font><font color=\"#888888\">元红包</font>"

        val spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

        // Only the integer part of sub_price is shown, so "12.50" becomes "12"; the chain works
        // because each setText returns the holder.
        holder.setText(R.id.team_his_num,item.sub_price.split(".")[0])
            .setText(R.id.team_his_fullnum,"满${item.full_price}元可用")
            .setText(R.id.team_item_people,spanned)
            .setText(R.id.team_his_time,item.time_stamp)


        // type "0" shows the in-progress label, the timer and the button; "1" shows the success
        // label without the timer or button; "2" shows the failure block. Any other value leaves
        // these views as the recycled row had them.
        if (item.type == "0"){
            holder.getView<TextView>(R.id.team_his_ing).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.team_his_faild).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.item_time_ll).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.team_his_ing).text = "进行中"
            holder.getView<TextView>(R.id.team_item_button).visibility = View.VISIBLE
        }else if (item.type == "1"){
            holder.getView<TextView>(R.id.team_his_ing).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.team_his_faild).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.item_time_ll).visibility = View.GONE
            holder.getView<TextView>(R.id.team_his_ing).text = "组队成功"
            holder.getView<TextView>(R.id.team_item_button).visibility = View.GONE
        }else if (item.type == "2"){
            holder.getView<TextView>(R.id.team_his_ing).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.team_his_faild).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.item_time_ll).visibility = View.GONE
            holder.getView<TextView>(R.id.team_item_button).visibility = View.GONE
        }

        // This comes after the type branch so that it overrides any button visibility set there.
        if (adapterType == "1"){
            holder.getView<TextView>(R.id.team_item_button).visibility = View.GONE
        }

        // Each bind sets a new listener that replaces the old one; the reason text's shown or
        // hidden state lives only in the view, not in the item.
        holder.getView<LinearLayout>(R.id.team_his_faild).setOnClickListener {
            if (holder.getView<TextView>(R.id.team_his_reason).visibility == View.GONE) {
                holder.getView<TextView>(R.id.team_his_reason).visibility = View.VISIBLE
            }else{
                holder.getView<TextView>(R.id.team_his_reason).visibility = View.GONE
            }
        }


        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // end_time is in seconds, so it is converted to milliseconds before formatting in the
        // default time zone.
        val endTime = df.format(Date(item.end_time.toLong()*1000))

        val time = df.format(Date(System.currentTimeMillis()))
        val dateTime = time.substring(0,10)

        // The day label is only shown when the end time is not today
        if (endTime.contains(dateTime)){
            holder.getView<TextView>(R.id.team_item_day).visibility = View.GONE
        }else{
            holder.getView<TextView>(R.id.team_item_day).visibility = View.VISIBLE
        }

        // Offsets 11–13, 14–16 and 17–19 pick the hour, minute and second out of the yyyy-MM-dd
        // HH:mm:ss text.
        holder.getView<TextView>(R.id.team_item_hour).text = endTime.substring(11,13)
        holder.getView<TextView>(R.id.team_item_min).text = endTime.substring(14,16)
        holder.getView<TextView>(R.id.team_item_second).text = endTime.substring(17,19)

        // Passing type lets the inner adapter draw empty slots in grey for type "2".
        val itemAdapter = TeamHisItemAdapter(item.type)

        // The slot count is capped at four to match the grid's four columns.
        val numA = if (item.group_num.toInt()>4) 4 else item.group_num.toInt()

        val list = ArrayList<TeamItemBean>()
        if (numA>0) {
            for (i in 1..numA) {
                list.add(TeamItemBean(
                    isTrue = false
                ))
            }
        }

        // Marks the first numB slots as filled, relying on numB not exceeding numA.
        val numB = if (item.num.toInt()>4) 4 else item.num.toInt()
        if (numB>0){
            for (i in 0 until numB){
                list[i].isTrue = true
            }
        }

        holder.getView<RecyclerView>(R.id.team_his_recycle).layoutManager = GridLayoutManager(context, 4)
        holder.getView<RecyclerView>(R.id.team_his_recycle).adapter = itemAdapter
        itemAdapter.setList(list)

    }

}
