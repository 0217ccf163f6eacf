// Stand-in for RxHttp 2.6's exceptions (not served here): an HTTP status that isn't 2xx, and a response
// whose own code is not the success code (errorCode is a String in 2.6, read by ErrorExtensions).
package rxhttp.wrapper.exception

import okhttp3.Response
import java.io.IOException

class HttpStatusCodeException(response: Response) : IOException(response.message) {
    val statusCode: String = response.code.toString()
}

class ParseException(val errorCode: String, message: String?, response: Response?) : IOException(message)
