package com.bralavio.consumer_android.utils

import android.os.Parcelable

import com.tencent.mmkv.MMKV

object MMKVUtils {

    var mmkv: MMKV? = MMKV.mmkvWithID("jzkj_car_v3")

    /*
     * 通用的编码：常用数据类型
     * @param key 键
     * @param obj 值
     */
    fun encode(key: String?, obj: Any) {
        when (obj) {
            is String -> {
                mmkv!!.encode(key, obj)
            }
            is Int -> {
                mmkv!!.encode(key, obj)
            }
            is Boolean -> {
                mmkv!!.encode(key, obj)
            }
            is Float -> {
                mmkv!!.encode(key, obj)
            }
            is Long -> {
                mmkv!!.encode(key, obj)
            }
            is Double -> {
                mmkv!!.encode(key, obj)
            }
            is ByteArray -> {
                mmkv!!.encode(key, obj)
            }
            else -> {
                mmkv!!.encode(key, obj.toString())
            }
        }
    }

    //================================特殊的编码=========================================================

    /**
     * 编码: Set
     * @param key 键
     * @param sets 值Set
     */
    fun encodeSet(key: String?, sets: Set<String>?) {
        mmkv!!.encode(key, sets)
    }

    /**
     * * 编码: Parcelable
     * @param key 键
     * @param obj 值Parcelable
     */
    fun encodeParcelable(key: String?, obj: Parcelable?) {
        mmkv!!.encode(key, obj)
    }

    //=============================================================================================

    /***
     * * 解码: Int
     * @param key 键
     * @return Int
     */
    fun decodeInt(key: String?): Int? {
        return mmkv!!.decodeInt(key, 0)
    }

    /**
     * * 解码: Double
     * @param key 键
     * @return Double
     */
    fun decodeDouble(key: String?): Double? {
        return mmkv!!.decodeDouble(key, 0.0)
    }

    /**
     * * 解码: Long
     * @param key 键
     * @return Long
     */
    fun decodeLong(key: String?): Long? {
        return mmkv!!.decodeLong(key, 0L)
    }

    /**
     * * 解码: Boolean
     * @param key 键
     * @return Boolean
     */
    fun decodeBoolean(key: String?): Boolean? {
        return mmkv!!.decodeBool(key, false)
    }

    /**
     * * 解码: Float
     * @param key 键
     * @return Float
     */
    fun decodeFloat(key: String?): Float? {
        return mmkv!!.decodeFloat(key, 0.0f)
    }

    /**
     * * 解码: ByteArray
     * @param key 键
     * @return ByteArray
     */
    fun decodeBytes(key: String?): ByteArray? {
        return mmkv!!.decodeBytes(key)
    }

    /**
     * * 解码: String
     * @param key 键
     * @return String
     */
    fun decodeString(key: String?): String? {
        return mmkv!!.decodeString(key, "")
    }

    /**
     * * 解码: Set<String>
     * @param key 键
     * @return Set<String>
     */
    fun decodeStringSet(key: String?): Set<String>? {
        return mmkv!!.decodeStringSet(key, emptySet())
    }

    /**
     * * 解码: Parcelable
     * @param key 键
     * @param tClass 存入时的类，用它重建对象
     * @return Parcelable
     */
    fun <T : Parcelable> decodeParcelable(key: String?, tClass: Class<T>): T? {
        return mmkv!!.decodeParcelable(key, tClass)
    }

    // remove/clear-------------------------------------------------------------------------------

    /**
     * * 移除指定key
     * @param key 键
     */
    fun removeKey(key: String?) {
        mmkv!!.removeValueForKey(key)
    }

    fun clearAll() {
        mmkv!!.clearAll()
    }

}
