/*
 * Shows a list of message strings as toggleable rows in a RecyclerView. The caller owns
 * selectedMessages, and each tap adds or removes that row's string from it. The tap then restyles
 * the row and calls onSelectionChanged so the caller can read the updated set. Selection is keyed
 * by string, so equal options share one selected state.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R

class MessageOptionAdapter(
    private val options: List<String>,
    private val selectedMessages: MutableSet<String>,
    private val onSelectionChanged: () -> Unit
) : RecyclerView.Adapter<MessageOptionAdapter.MessageViewHolder>() {

    inner class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.message_option_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message_option, parent, false)
        return MessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = options[position]
        holder.textView.text = message

        // 设置初始样式
        updateViewStyle(holder.textView, message)

        // The listener captures this position's message, and every bind sets a fresh listener, so
        // a recycled holder never toggles its previous string.
        holder.itemView.setOnClickListener {
            if (selectedMessages.contains(message)) {
                selectedMessages.remove(message)
            } else {
                selectedMessages.add(message)
            }
            // Restyling here, before notifying, lets the row show its new state without a
            // notifyItemChanged call.
            updateViewStyle(holder.textView, message)
            onSelectionChanged()
        }
    }

    // 根据选中状态更新背景和文字颜色
    private fun updateViewStyle(textView: TextView, message: String) {
        val context = textView.context
        // Bind and click both use this check, so the style always follows set membership.
        if (selectedMessages.contains(message)) {
            textView.background = ContextCompat.getDrawable(context, R.drawable.bg_message_option_selected)
            textView.setTextColor(ContextCompat.getColor(context, R.color.blue_primary))
        } else {
            textView.background = ContextCompat.getDrawable(context, R.drawable.bg_message_option_normal)
            textView.setTextColor(ContextCompat.getColor(context, R.color.black))
        }
    }

    override fun getItemCount() = options.size
}
