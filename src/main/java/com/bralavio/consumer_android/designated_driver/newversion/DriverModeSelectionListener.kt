/*
 * Reacts to selection changes in the driver type list. It logs the selection, and when exactly two
 * non-default items are chosen it asks the adapter to select all. It then copies the reported
 * selection into the activity's selectedorderModeItems.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.designated_driver.adapter.DriverTypeAdapter
import com.bralavio.consumer_android.designated_driver.bean.DriverTypeItem

/**
 * 订单模式选择监听器
 */
internal class DriverModeSelectionListener(private val recyclerView: RecyclerView,private val activity: NewMainActivity) :
    DriverTypeAdapter.OnSelectionChangeListener {
    override fun onSelectionChange(
        selectedItems: List<DriverTypeItem>,
        selectedPositions: Set<Int>
    ) {
        Log.e("TAG", "DriverTypeAdapter 已选中 " + selectedItems.size + " 项")
        for (item in selectedItems) {
            Log.e("TAG", "DriverTypeAdapter 选中: " + item.title + " - " + item.price + "元")
        }

        // 当非默认项全部被选中时，直接处理
        if (selectedItems.size == 2) {
            var allNonDefaultSelected = true
            for (item in selectedItems) {
                if (item.is_default != "0") {
                    allNonDefaultSelected = false
                    break
                }
            }

            if (allNonDefaultSelected) {
                Log.e("TAG", "DriverTypeAdapter 启动全选方法 " + selectedItems.size + " 项")
                // 使用 post 在下一帧执行
                recyclerView.post(Runnable {
                    activity.driverTypeAdapter!!.selectAll()
                })
            }
        }

        // The list is cleared and refilled rather than merged, so it matches the selection
        // reported in this call.
        activity.selectedorderModeItems.clear()
        for (item in selectedItems) {
            // 获取所有选中的项
            activity.selectedorderModeItems.add(item)
        }
        Log.e("TAG", "DriverTypeAdapter ****************** 最后选用已选中 " + selectedItems.size + " 项")
        Log.e("TAG", "DriverTypeAdapter ********* selectedorderModeItems ********* 最后选用已选中 " + activity.selectedorderModeItems.size + " 项")
    }
}
