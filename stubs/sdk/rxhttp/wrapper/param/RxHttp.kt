// Stand-in for the RxHttp class that RxHttp's annotation processor generated from the app's ApiUrl
// (@DefaultDomain BASE_URL, @Domain(name = "normal") NORMAL) and ResponseParser (@Parser(name = "Response")).
// RxHttp is not served here; requests are built for OkHttp. ApiUrl.of() points the domains at a local server.
package rxhttp.wrapper.param

import android.util.Log
import com.bralavio.consumer_android.api.ResponseParser
import com.renvivex.newcarv3.api.ApiUrl
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Request
import rxhttp.IAwait
import rxhttp.IRxHttp
import rxhttp.RxHttpPlugins
import rxhttp.toParser

object RxHttp {
    @JvmStatic fun postForm(url: String) = RxHttpFormParam(url)
}

class RxHttpFormParam(private var url: String) : IRxHttp {
    private val params = LinkedHashMap<String, Any>()
    private val headers = Headers.Builder()
    private var assemblyEnabled = true

    fun add(key: String, value: Any?) = apply { if (value != null) params[key] = value }

    fun addAll(map: Map<String, *>) = apply { map.forEach { (k, v) -> add(k, v) } }

    fun addHeader(key: String, value: String?) = apply { if (value != null) headers.add(key, value) }

    fun setAssemblyEnabled(enabled: Boolean) = apply { assemblyEnabled = enabled }

    fun setDomainTonormalIfAbsent() = apply { if (!url.startsWith("http")) url = ApiUrl.of(ApiUrl.NORMAL) + url.removePrefix("/") }

    override fun newCall(): Call {
        if (assemblyEnabled) RxHttpPlugins.onParamAssembly?.invoke(this)
        val address = if (url.startsWith("http")) url else ApiUrl.of(ApiUrl.BASE_URL).trimEnd('/') + "/" + url.trimStart('/')
        val body = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v.toString()) } }.build()
        if (RxHttpPlugins.debug) Log.d("RxHttp", "POST $address $params")
        val request = Request.Builder().url(address).headers(headers.build()).post(body).build()
        return RxHttpPlugins.okHttpClient().newCall(request)
    }
}

inline fun <reified T> IRxHttp.toResponse(): IAwait<T> = toParser(object : ResponseParser<T>() {})
