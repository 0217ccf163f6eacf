/*
 * Gives a list of CardResult items its own type; size just returns the ArrayList count.
 */
package com.bralavio.consumer_android.designated_driver.bean

class ListMainCard: ArrayList<CardResult>() {
    override val size: Int
        get() = super.size
}
