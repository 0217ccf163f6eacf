/*
 * Turns request failures into a numeric code and a user-facing message, and passes strings or
 * throwables to ToastUtils.show. errorMsg picks the message by exception type, and
 * Throwable.show() goes through errorMsg before toasting. The JvmName functions give Java callers
 * plain top-level entry points.
 */
package com.renvivex.newcarv3.api

import com.google.gson.JsonSyntaxException
import com.bralavio.consumer_android.base.BaseApplication
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.TimeoutCancellationException
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.exception.ParseException

fun String.show(){ToastUtils.show(this)}

fun Throwable.show(){ errorMsg.show()}


/**
 * 获取接口、序列化错误码，无法识别时返回 -1
 */
val Throwable.errorCode: Int
    get() {
        // HTTP status and parse errors carry their code as a string; any other throwable gets
        // "-1".
        val code = when (this) {
            is HttpStatusCodeException -> statusCode
            is ParseException -> errorCode
            else -> "-1"
        }
        var serverCode = -1
        // A non-numeric code such as "abc" leaves -1, while "404" gives 404.
        try {
            serverCode = code.toInt()
        }
        catch (e: Exception) { }
        return serverCode
    }

/**
 * 获取请求网络错误信息
 */
val Throwable.errorMsg: String
    get() {
        // Branches are tested top to bottom, so the first matching exception type decides the
        // message.
        return when {
            this is UnknownHostException -> {
                // 网络错误 需要判断用户本地网络
                val context = BaseApplication.instance().applicationContext
                // This separates a device with no network at all from one that is online but still
                // failed to resolve the host.
                if (!ToolsUtils.isNetworkAvailable(context)) "当前无网络，请检查你的网络设置"
                else "网络连接不可用，请稍后重试！"
            }
            this is InterruptedIOException
                    || this is SocketTimeoutException
                    || this is TimeoutCancellationException
                    || this is TimeoutException
            -> "连接超时,请稍后再试"

            this is ConnectException -> "网络不给力，请稍候重试！"
            this is NullPointerException -> "数据解析失败,请检查数据是否正确！"
            this is JsonSyntaxException -> "数据解析失败,请检查数据是否正确"
            this is HttpStatusCodeException -> "Http状态码异常"
            // 消息为空时显示错误码
            this is ParseException -> message ?: errorCode
            else -> message ?: toString()
        }

    }

/**
 * Java callers see these overloads as showMessage and showError.
 */
@JvmName("showMessage")
fun show(msg: String) = msg.show()

@JvmName("showError")
fun show(throwable: Throwable) = throwable.show()
