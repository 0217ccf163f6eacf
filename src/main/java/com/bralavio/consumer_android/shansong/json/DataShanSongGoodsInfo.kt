/*
 * Defines a list of ShanSongGoodsData built on ArrayList, where every overridden member returns
 * the ArrayList result unchanged.
 */
package com.bralavio.consumer_android.shansong.json

class DataShanSongGoodsInfo : ArrayList<ShanSongGoodsData>(){
    override fun contains(element: ShanSongGoodsData): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: ShanSongGoodsData): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ShanSongGoodsData): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes only the first equal element, returning false when none matches.
     */
    override fun remove(element: ShanSongGoodsData): Boolean {
        return super.remove(element)
    }

    /**
     * Shifts later elements left and throws IndexOutOfBoundsException for an index outside 0 until
     * size.
     */
    override fun removeAt(index: Int): ShanSongGoodsData {
        return super.removeAt(index)
    }

}
