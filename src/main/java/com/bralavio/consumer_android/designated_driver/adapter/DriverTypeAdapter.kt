/*
 * Binds DriverTypeItem rows (title, price, up to two descriptions, an image and a checkbox) and
 * lets the user select several rows at once. Selection is held in two places that the methods
 * update together: the isSelected flag on each item, which convert copies into the checkbox, and a
 * set of adapter positions. A row click, selectItem, unselectItem, selectAll and clearSelection
 * each change both, ask the RecyclerView to rebind, then report the selected items and positions
 * to the listener if one is set. selectAllWithoutCallback changes both the same way but reports
 * nothing.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.DriverTypeItem

/**
 * 驾驶模式适配器
 */
class DriverTypeAdapter : BaseQuickAdapter<DriverTypeItem, BaseViewHolder>(R.layout.item_drivertypeadapter) {

    /**
     * 选中状态变化监听器
     */
    interface OnSelectionChangeListener {
        /**
         * 选中状态变化回调
         * @param selectedItems 选中的项目列表
         * @param selectedPositions 选中的位置列表
         */
        fun onSelectionChange(selectedItems: List<DriverTypeItem>, selectedPositions: Set<Int>)
    }

    /**
     * 选中状态变化监听器
     */
    private var mOnSelectionChangeListener: OnSelectionChangeListener? = null

    /**
     * 存储选中的项目位置
     */
    private val selectedItems = mutableSetOf<Int>()

    /**
     * Registering the checkbox id makes the library route taps on the checkbox to its item-child
     * click listener, apart from the row click handler set in convert.
     */
    init {
        // 添加子View点击事件
        addChildClickViewIds(R.id.item_driver_type_checkbox)
    }

    override fun convert(holder: BaseViewHolder, item: DriverTypeItem) {
        holder.setText(R.id.item_driver_type_title, item.title)
            .setText(R.id.item_driver_type_price, item.price)

        // 处理描述
        val descView = holder.getView<View>(R.id.item_driver_type_desc)
        // Both branches set visibility explicitly because holders are recycled: a row bound to an
        // item with no description must not show one hidden or shown by an earlier item.
        if (item.desc.isNotEmpty()) {
            holder.setText(R.id.item_driver_type_desc, item.desc)
            descView.visibility = View.VISIBLE
        } else {
            descView.visibility = View.GONE
        }

        // 处理第二条描述
        val desc2View = holder.getView<View>(R.id.item_driver_type_desc2)
        // Handled the same way as the first description, so each line hides independently; an item
        // with only desc2 shows just that line.
        if (item.desc2.isNotEmpty()) {
            holder.setText(R.id.item_driver_type_desc2, item.desc2)
            desc2View.visibility = View.VISIBLE
        } else {
            desc2View.visibility = View.GONE
        }

        // 加载图片
        val imgView = holder.getView<ImageView>(R.id.item_driver_type_img)
        // A non-empty imageUrl is loaded with Glide. Otherwise the default image is chosen by
        // position: row 0 gets drivermode1, row 1 gets drivermode2, and any later row, for example
        // row 4, gets drivermode3.
        if (item.imageUrl.isNotEmpty()) {
            context?.let { ctx ->
                Glide.with(ctx)
                    .load(item.imageUrl)
                    .into(imgView)
            }
        } else {
            // 使用默认图片
            when (holder.adapterPosition) {
                0 -> imgView.setImageResource(R.mipmap.drivermode1)
                1 -> imgView.setImageResource(R.mipmap.drivermode2)
                else -> imgView.setImageResource(R.mipmap.drivermode3)
            }
        }

        // 设置选择状态
        val checkBox = holder.getView<CheckBox>(R.id.item_driver_type_checkbox)
        // Set on every bind from the item flag, so a recycled checkbox never keeps the previous
        // row's state.
        checkBox.isChecked = item.isSelected
        
        // 设置条目点击事件
        holder.itemView.setOnClickListener {
            // The position is read when the click happens rather than at bind time, because the
            // row may have moved since. NO_POSITION means the holder is no longer attached to a
            // data position, so the click is ignored.
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            
            // 切换选中状态
            item.isSelected = !item.isSelected
            
            // 更新选中项集合
            if (item.isSelected) {
                // Adding or removing the position keeps the position set in step with the flag
                // just toggled.
                selectedItems.add(position)
            } else {
                selectedItems.remove(position)
            }
            
            // 更新UI
            notifyItemChanged(position)
            
            // 通知监听器
            mOnSelectionChangeListener?.onSelectionChange(getSelectedItems(), getSelectedPositions())
        }
    }

    /**
     * 获取选中的项目列表
     */
    fun getSelectedItems(): List<DriverTypeItem> {
        // Built from the item flags, not from the position set, and returned in list order.
        return data.filterIndexed { index, item -> 
            item.isSelected 
        }
    }
    
    /**
     * 获取选中的项目位置集合
     */
    fun getSelectedPositions(): Set<Int> {
        // Returns a copy, so callers cannot change the adapter's internal set.
        return selectedItems.toSet()
    }
    
    /**
     * 清除所有选中状态
     * 注意：调用此方法会触发 onSelectionChange 回调
     */
    fun clearSelection() {
        // Both the flags and the position set are cleared, and a full rebind unchecks every
        // visible checkbox.
        data.forEach { it.isSelected = false }
        selectedItems.clear()
        notifyDataSetChanged()
        
        // 通知监听器
        mOnSelectionChangeListener?.onSelectionChange(emptyList(), emptySet())
    }
    
    /**
     * 全选所有项目
     * 注意：调用此方法会触发 onSelectionChange 回调
     */
    fun selectAll() {
        // Every index is added, so with three items the position set becomes {0, 1, 2}.
        data.forEachIndexed { index, item ->
            item.isSelected = true
            selectedItems.add(index)
        }
        notifyDataSetChanged()
        
        // 通知监听器
        mOnSelectionChangeListener?.onSelectionChange(getSelectedItems(), selectedItems)
    }
    
    /**
     * 全选所有项目，但不触发回调
     */
    fun selectAllWithoutCallback() {
        // Same changes as selectAll with no listener call.
        data.forEachIndexed { index, item ->
            item.isSelected = true
            selectedItems.add(index)
        }
        notifyDataSetChanged()
        // 不触发回调
    }
    
    /**
     * 选中指定位置的项目
     */
    fun selectItem(position: Int) {
        // A position outside 0 until size is ignored with no callback; with three items, position
        // 3 does nothing.
        if (position >= 0 && position < data.size) {
            data[position].isSelected = true
            selectedItems.add(position)
            notifyItemChanged(position)
            
            // 通知监听器
            mOnSelectionChangeListener?.onSelectionChange(getSelectedItems(), getSelectedPositions())
        }
    }
    
    /**
     * 取消选中指定位置的项目
     */
    fun unselectItem(position: Int) {
        // Same range check as selectItem; an out-of-range position changes nothing and reports
        // nothing.
        if (position >= 0 && position < data.size) {
            data[position].isSelected = false
            selectedItems.remove(position)
            notifyItemChanged(position)
            
            // 通知监听器
            mOnSelectionChangeListener?.onSelectionChange(getSelectedItems(), getSelectedPositions())
        }
    }
    
    /**
     * 设置选中状态变化监听器
     */
    fun setOnSelectionChangeListener(listener: OnSelectionChangeListener?) {
        // Passing null removes the listener, after which selection changes are no longer reported.
        mOnSelectionChangeListener = listener
    }
}
