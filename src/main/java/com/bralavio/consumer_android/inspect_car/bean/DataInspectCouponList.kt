/*
 * Typed list of coupon entries, each pairing a code and mode.
 */
package com.bralavio.consumer_android.inspect_car.bean

class DataInspectCouponList : ArrayList<DataInspectCouponListInfo>()
