/*
 * Holds coupon entries as an ArrayList subclass, so it can be passed wherever a list of
 * HomeCouBeanItem is expected. Each override below calls straight through to the ArrayList
 * implementation.
 */
package com.bralavio.consumer_android.designated_driver.bean

class HomeCouBean :ArrayList<HomeCouBeanItem>() {
    override fun contains(element: HomeCouBeanItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: HomeCouBeanItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: HomeCouBeanItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: HomeCouBeanItem): Boolean {
        return super.remove(element)
    }
    override fun removeAt(index: Int): HomeCouBeanItem {
        return super.removeAt(index)
    }
}
