/*
 * Parses a body of code, msg and data into T, and turns HTTP and business failures into
 * exceptions. The body is read whole, once. T is taken from types[0], and String is handled apart
 * from every other type.
 */
package com.bralavio.consumer_android.api

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.Response
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.GsonUtil

/**
 * 服务器返回 {code, msg, data}：code 为 200 时解析 data 为 T，否则抛出 ParseException(code, msg)
 * （RxHttp 据此类生成 toResponse<T>()）
 */
open class ResponseParser<T> protected constructor() : TypeParser<T>() {

    @Suppress("UNCHECKED_CAST")
    override fun onParse(response: Response): T {
        // A non-2xx HTTP status fails before the body is read.
        if (!response.isSuccessful) throw HttpStatusCodeException(response)
        val json = JsonParser.parseString(response.body!!.string()).asJsonObject
        // The code is read as a string, so both a numeric 200 and "200" pass. A missing code
        // becomes "-1" and fails.
        val code = json.get("code")?.asString ?: "-1"
        val msg = json.get("msg")?.takeIf { !it.isJsonNull }?.asString
        if (code != "200") throw ParseException(code, msg, response)
        val data: JsonElement? = json.get("data")?.takeIf { !it.isJsonNull }
        if (types[0] == String::class.java) {
            // A primitive comes back unquoted, and an object or array as JSON text. With no data,
            // the result is msg or an empty string. Example: code 200, msg "ok" and data null
            // yield "ok".
            return (if (data == null) msg ?: "" else if (data.isJsonPrimitive) data.asString else data.toString()) as T
        }
        if (data == null) throw ParseException(code, "data is null", response)
        return GsonUtil.buildGson().fromJson(data, types[0])
    }
}
