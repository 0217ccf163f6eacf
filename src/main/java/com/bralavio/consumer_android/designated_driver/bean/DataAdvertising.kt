/*
 * Mutable list of DataAdvertisingItem built on ArrayList; every override below only forwards to
 * the superclass, so it behaves like a plain ArrayList.
 */
package com.bralavio.consumer_android.designated_driver.bean

import java.util.ArrayList

class DataAdvertising : ArrayList<DataAdvertisingItem>(){
    /**
     * Matching uses DataAdvertisingItem's equals, so results depend on how that type compares.
     */
    override fun contains(element: DataAdvertisingItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: DataAdvertisingItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: DataAdvertisingItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes only the first equal element and returns false when nothing matches.
     */
    override fun remove(element: DataAdvertisingItem): Boolean {
        return super.remove(element)
    }

    /**
     * Throws IndexOutOfBoundsException unless index is in 0 until size.
     */
    override fun removeAt(index: Int): DataAdvertisingItem {
        return super.removeAt(index)
    }

}
