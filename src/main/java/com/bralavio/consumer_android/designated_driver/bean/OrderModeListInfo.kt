/*
 * Holds OrderModeItem values as an ArrayList. Each override here only calls the ArrayList version,
 * so lookups, size and removal behave exactly as in the base class.
 */
package com.bralavio.consumer_android.designated_driver.bean

class OrderModeListInfo : ArrayList<OrderModeItem>(){
    override fun contains(element: OrderModeItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    /**
     * Matches by data-class equality, so every field, including the label list, must be equal;
     * returns -1 when no element matches.
     */
    override fun indexOf(element: OrderModeItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: OrderModeItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: OrderModeItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): OrderModeItem {
        return super.removeAt(index)
    }
}
