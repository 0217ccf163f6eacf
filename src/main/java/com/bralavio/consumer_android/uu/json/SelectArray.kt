package com.bralavio.consumer_android.uu.json

//状态选择数组
data class SelectArray (
    val alias : String, val `val` : Int
    )
