/*
 * Binds each TeamListBeanItem into an item_team row and picks one of two layouts by whether the
 * item has a group. Without a group, team_item_rl1 shows a styled invitation line, a bubble
 * progress bar driven by percent, and a button image that changes at 100 percent. With a group,
 * team_item_rl2 shows how many helpers are still needed, the group end time split into hour,
 * minute and second, and a nested four-column grid of up to four slots drawn by TeamItemAdapter1.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.TeamItemBean
import com.bralavio.consumer_android.designated_driver.bean.TeamListBeanItem
import com.bralavio.consumer_android.view.BubbleProgressView
import java.text.SimpleDateFormat
import java.util.Date

class TeamAdapter : BaseQuickAdapter<TeamListBeanItem, BaseViewHolder>(R.layout.item_team) {

    override fun convert(holder: BaseViewHolder, item: TeamListBeanItem) {

        holder.setText(R.id.team_item_num,item.sub_price.toString())

        // An is_new_consumer value of "0" selects the first suffix for the sentences below; any
        // other value selects the second.
        val isNew = if (item.is_new_consumer.`val` == "0"){ "名新人" }else{ "人" }

        // Both branches set the visibility of rl1 and rl2 because rows are recycled and may still
        // show the other branch's layout.
        if (item.group == null){
            holder.getView<RelativeLayout>(R.id.team_item_rl2).visibility = View.GONE
            holder.getView<RelativeLayout>(R.id.team_item_rl1).visibility = View.VISIBLE

            // Numbers are wrapped in the #F0AB3C colour and the surrounding text in #888888, and
            // HtmlCompat turns the markup into a styled span.
            val html = "<font  color=\"#F0AB3C\">${item.group_num}</font><font color=\"#888888\">${isNew}助力, 立得</font><font  color=\"#F0AB3C\">${item.sub_price}</font></font><font color=\"#888888\">元红包</font>"

            val spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

            holder.setText(R.id.team_item_people,spanned)

            // percent is treated as 0 to 100 and scaled to a fraction, so 45 gives 0.45.
            val progress = item.percent.toFloat()/100
            holder.getView<BubbleProgressView>(R.id.bubble_progress_view)
                .setProgress(progress)

            // Only exactly 100 selects team_yq_y; every other value gets team_yq_n.
            if (item.percent == 100){
                holder.setBackgroundResource(R.id.team_item_button, R.mipmap.team_yq_y)
            }else{
                holder.setBackgroundResource(R.id.team_item_button, R.mipmap.team_yq_n)
            }

        }else{
            holder.getView<RelativeLayout>(R.id.team_item_rl2).visibility = View.VISIBLE
            holder.getView<RelativeLayout>(R.id.team_item_rl1).visibility = View.GONE

            val html = "<font color=\"#888888\">仅差</font><font  color=\"#F0AB3C\">${item.group!!.differ_num}</font></font><font color=\"#888888\">${isNew}助力即可领券</font>"

            val spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

            holder.setText(R.id.team_item_people2,spanned)

            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // end_time is in seconds, so it is multiplied by 1000 to get the milliseconds Date
            // expects; formatting uses the device's default time zone.
            val endTime = df.format(Date(item.group!!.end_time.toLong()*1000))

            val time = df.format(Date(System.currentTimeMillis()))
            // The first ten characters are the yyyy-MM-dd part of the current time, which is then
            // matched against the end time.
            val dateTime = time.substring(0,10)

            // The day label is only shown when the end time is not today
            if (endTime.contains(dateTime)){
                holder.getView<TextView>(R.id.team_item_day).visibility = View.GONE
            }else{
                holder.getView<TextView>(R.id.team_item_day).visibility = View.VISIBLE
            }

            // These are fixed offsets into the pattern: 11–13 is hours, 14–16 minutes and 17–19
            // seconds, so a time ending "08:05:30" yields 08, 05 and 30.
            holder.getView<TextView>(R.id.team_item_hour).text = endTime.substring(11,13)
            holder.getView<TextView>(R.id.team_item_min).text = endTime.substring(14,16)
            holder.getView<TextView>(R.id.team_item_second).text = endTime.substring(17,19)

            // Each bind creates a new inner adapter and layout manager for this row.
            val itemAdapter = TeamItemAdapter1()

            // The slot count is capped at four to match the four grid columns; a group_num of 6
            // gives 4 slots, and 3 gives 3.
            val numA = if (item.group_num.toInt()>4) 4 else item.group_num.toInt()

            val list = ArrayList<TeamItemBean>()
            if (numA>0) {
                for (i in 1..numA) {
                    list.add(TeamItemBean(
                        isTrue = false
                    ))
                }
            }

            // The first numB slots are marked as filled, so a num of 2 fills two slots; indexing
            // into list relies on numB not exceeding numA.
            val numB = if (item.group!!.num.toInt()>4) 4 else item.group!!.num.toInt()
            if (numB>0){
                for (i in 0 until numB){
                    list[i].isTrue = true
                }
            }

            holder.getView<RecyclerView>(R.id.team_item_recycle).layoutManager = GridLayoutManager(context, 4)
            holder.getView<RecyclerView>(R.id.team_item_recycle).adapter = itemAdapter
            itemAdapter.setList(list)
        }
    }

}
