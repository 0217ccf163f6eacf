/*
 * A mutable list of wait entries, with removal by position.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * 等待列表
 */
class WaitBean : ArrayList<WaitBeanItem>() {
    /**
     * Returns the removed item and throws for an out-of-range index.
     */
    fun remove_2(index: Int) = removeAt(index)
}
