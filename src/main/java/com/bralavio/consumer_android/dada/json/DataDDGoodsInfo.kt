/*
 * Subclasses ArrayList so a list of DaDaGoodsData has its own named type.
 */
package com.bralavio.consumer_android.dada.json

public class DataDDGoodsInfo : ArrayList<DaDaGoodsData>()
