package com.bralavio.consumer_android.shansong.json

/**
 * desc   : 闪送 骑手资料
 */

data class Courier (

	val latitude : String,
	val longitude : String,
	val name : String,
	val mobile : String,
	val headIcon : String


)
