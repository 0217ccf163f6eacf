/*
 * Holds the claimable coupon rules as a plain ArrayList whose overrides only call the superclass,
 * so every lookup matches elements by the data class's field-by-field equality.
 */
package com.bralavio.consumer_android.inspect_car.bean

//可领取鉴车赠券列表
class DataCanInspectionSendCouponModeListInfo: ArrayList<DataCanInspectionSendCouponModeInfo>(){
    override fun indexOf(element: DataCanInspectionSendCouponModeInfo) = super.indexOf(element) //获取元素索引
    override fun lastIndexOf(element: DataCanInspectionSendCouponModeInfo) = super.lastIndexOf(element) //获取元素最后出现的下标
    override fun contains(element: DataCanInspectionSendCouponModeInfo) : Boolean = super.contains(element) //包含指定元素，true or false
    /**
     * Removes only the first equal element and returns false when none matches.
     */
    override fun remove(element: DataCanInspectionSendCouponModeInfo) : Boolean  = super.remove(element) //移除元素
    override fun removeAt(index: Int): DataCanInspectionSendCouponModeInfo = super.removeAt(index) //根据下标删除元素
}
