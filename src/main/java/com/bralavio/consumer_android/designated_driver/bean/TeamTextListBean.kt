/*
 * A list of strings. Every override below only forwards to ArrayList, so lookups, size and
 * removals behave exactly as they do on ArrayList.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * describe: 当前代驾队伍名称集合
 *
 */
class TeamTextListBean : ArrayList<String>(){
    override fun contains(element: String): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: String): Boolean {
        return super.remove(element)
    }

    /**
     * Throws IndexOutOfBoundsException unless index is in 0 until size.
     */
    override fun removeAt(index: Int): String {
        return super.removeAt(index)
    }

}
