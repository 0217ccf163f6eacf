/*
 * ArrayList of DataTrackBeanItem entries whose overrides only forward to ArrayList.
 */
package com.bralavio.consumer_android.run_errand.bean

class DataTrackBean : ArrayList<DataTrackBeanItem>(){
    /**
     * Declared public explicitly; the result is exactly ArrayList's removeAt.
     */
    public override fun removeAt(index: Int): DataTrackBeanItem {
        return super.removeAt(index)
    }

    override val size: Int
        get() = super.size
}
