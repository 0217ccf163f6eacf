/*
 * Names a list type of OrderCancelData, the rows DDOrderCancelAdapter displays.
 */
package com.bralavio.consumer_android.dada.json

public class DataDDOrderCancel : ArrayList<OrderCancelData>()
