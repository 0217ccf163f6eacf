/*
 * A mutable list of NewCouponBeanItem built on java.util.ArrayList, where each override only calls
 * the superclass, so behaviour matches a plain ArrayList.
 */
package com.bralavio.consumer_android.designated_driver.bean

import java.util.ArrayList

class NewCouponBean : ArrayList<NewCouponBeanItem>(){
    override fun contains(element: NewCouponBeanItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: NewCouponBeanItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: NewCouponBeanItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: NewCouponBeanItem): Boolean {
        return super.remove(element)
    }

    /**
     * Kotlin names index removal removeAt, so it never clashes with remove by element.
     */
    override fun removeAt(index: Int): NewCouponBeanItem {
        return super.removeAt(index)
    }
}
