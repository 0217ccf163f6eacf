/*
 * Vertical linear layout manager that reports it cannot scroll vertically, so a RecyclerView using
 * it does not scroll up or down.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 禁止纵向滚动的布局管理器
 */
class NoScrollLayoutManager(activity: NewMainActivity): LinearLayoutManager(activity) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
