// Stand-in for RxHttp's GsonUtil (not served here): the Gson that parsers use.
package rxhttp.wrapper.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonUtil {
    @JvmStatic fun buildGson(): Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
}
