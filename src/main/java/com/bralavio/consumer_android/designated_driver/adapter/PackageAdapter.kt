/*
 * Shows a list of PackageItem choices in a RecyclerView with one highlighted row, tracked by
 * selectedPosition. A tap moves the selection, redraws only the old and new rows, then calls
 * onPackageClick with the tapped index. updateData swaps the list and resets the selection.
 * setSelectedPosition moves the selection without calling the callback.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.data.model.PackageItem

class PackageAdapter(
    private var packages: List<PackageItem>,
    private var selectedPosition: Int = 0,
    private var onPackageClick: (Int) -> Unit
) : RecyclerView.Adapter<PackageAdapter.PackageViewHolder>() {

    class PackageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val packageText: TextView = itemView.findViewById(R.id.package_text)

        fun bind(packageItem: PackageItem, isSelected: Boolean) {
            // The label is the duration and the hours unit, then the price and the yuan unit, e.g.
            // duration 3 and price 98 give 3小时98元.
            packageText.text = "${packageItem.duration}小时${packageItem.price}元"
            
            if (isSelected) {
                itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_package_selected)
                packageText.setTextColor(ContextCompat.getColor(itemView.context, R.color.blue_primary))
            } else {
                itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_package_normal)
                packageText.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_black))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_package_option, parent, false)
        return PackageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        holder.bind(packages[position], position == selectedPosition)
        
        // The click reports the position the row had when it was bound; notifying both the old and
        // new indexes rebinds just those two rows, so their highlight swaps.
        holder.itemView.setOnClickListener {
            val oldPosition = selectedPosition
            selectedPosition = position
            
            // 刷新旧的和新的选项
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
            
            onPackageClick(position)
        }
    }

    override fun getItemCount(): Int = packages.size

    fun updateData(newPackages: List<PackageItem>) {
        packages = newPackages
        // A non-empty list starts with its first package selected; an empty one gets -1, which
        // matches no row.
        selectedPosition = if (newPackages.isNotEmpty()) 0 else -1
        notifyDataSetChanged()
    }

    fun updateOnPackageClick(newCallback: (Int) -> Unit) {
        onPackageClick = newCallback
    }

    /**
     * Moves the highlight the same way a tap does, but does not call onPackageClick.
     */
    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
    }
}
