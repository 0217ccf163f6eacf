/*
 * Holds a growable list of strings; each override only forwards to ArrayList, so it behaves
 * exactly like ArrayList<String>.
 */
package com.bralavio.consumer_android.designated_driver.bean

class OrderMessageBean: ArrayList<String>() {
    override fun indexOf(element: String): Int  = super.indexOf(element)

    override fun lastIndexOf(element: String): Int  = super.lastIndexOf(element)

    /**
     * Deletes only the first equal string and returns false when nothing matches.
     */
    override fun remove(element: String): Boolean  = super.remove(element)

    override fun removeAt(index: Int): String  = super.removeAt(index)

    override fun contains(element: String): Boolean = super.contains(element)

    override val size: Int
        get() = super.size

}
