/*
 * Has an empty invoke, so any Throwable passed in is dropped without a message.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

/**
 * 功能：忽略错误
 */
object OrderGoingActivityShowOrderGoingBottomLayoutClosure10 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

    }

}
