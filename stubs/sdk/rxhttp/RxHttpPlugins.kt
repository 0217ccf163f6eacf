// Stand-in for RxHttp 2.6's RxHttpPlugins (RxHttp is not served by any registry here): holds the OkHttpClient,
// the debug switch and the callback that adds the app's global headers to every request.
package rxhttp

import okhttp3.OkHttpClient
import rxhttp.wrapper.param.RxHttpFormParam

object RxHttpPlugins {
    internal var client: OkHttpClient? = null
    internal var debug = false
    internal var onParamAssembly: ((RxHttpFormParam) -> Any?)? = null

    @JvmStatic fun isInit() = client != null

    @JvmStatic fun init(okHttpClient: OkHttpClient): RxHttpPlugins = apply { client = okHttpClient }

    fun setDebug(debug: Boolean, segmentPrint: Boolean): RxHttpPlugins = apply { this.debug = debug }

    fun setOnParamAssembly(assembly: (RxHttpFormParam) -> Any?): RxHttpPlugins = apply { onParamAssembly = assembly }

    internal fun okHttpClient() = client ?: OkHttpClient().also { client = it }
}
