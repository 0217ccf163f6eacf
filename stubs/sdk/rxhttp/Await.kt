// Stand-in for RxHttp 2.6's coroutine API (IRxHttp, IAwait and their extensions; RxHttp is not served here).
// A request runs on OkHttp in Dispatchers.IO and its response goes through the given parser.
package rxhttp

import com.bralavio.consumer_android.api.ResponseParser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.parse.Parser
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * toParser() makes an IAwait whose await() suspends on the enqueued OkHttp call, then parses the
 * response on Dispatchers.IO and closes it. toStr() throws HttpStatusCodeException for non-2xx;
 * onErrorReturnItem returns its item for any failure but cancellation.
 */
interface IRxHttp {
    fun newCall(): Call
}

interface IAwait<T> {
    suspend fun await(): T
}

fun <T> IRxHttp.toParser(parser: Parser<T>): IAwait<T> = object : IAwait<T> {
    override suspend fun await(): T {
        val response = newCall().awaitResponse()
        return withContext(Dispatchers.IO) { response.use { parser.onParse(it) } }
    }
}

suspend fun <T> IRxHttp.await(parser: Parser<T>): T = toParser(parser).await()

fun IRxHttp.toStr(): IAwait<String> = toParser(object : Parser<String> {
    override fun onParse(response: Response): String {
        if (!response.isSuccessful) throw HttpStatusCodeException(response)
        return response.body!!.string()
    }
})

inline fun <reified T> IRxHttp.toResponse(): IAwait<T> = toParser(object : ResponseParser<T>() {})

fun <T> IAwait<T>.onErrorReturnItem(item: T): IAwait<T> = object : IAwait<T> {
    override suspend fun await(): T = try {
        this@onErrorReturnItem.await()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        item
    }
}

fun <T> IAwait<T>.async(scope: CoroutineScope): Deferred<T> = scope.async { await() }

// OkHttp's call, suspended until it answers (cancelled with the coroutine)
internal suspend fun Call.awaitResponse(): Response = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)
        override fun onResponse(call: Call, response: Response) = cont.resume(response)
    })
}
