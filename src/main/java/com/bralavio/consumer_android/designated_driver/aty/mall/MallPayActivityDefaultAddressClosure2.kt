/*
 * Accepts any Throwable and ignores it, doing nothing in response.
 */
package com.bralavio.consumer_android.designated_driver.aty.mall

internal object MallPayActivityDefaultAddressClosure2 : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {}
}
