/*
 * Gives a list of UseCardResult items its own type; size just returns the ArrayList count.
 */
package com.bralavio.consumer_android.designated_driver.bean

class ListUseCard : ArrayList<UseCardResult>() {
    override val size: Int
        get() = super.size
}
