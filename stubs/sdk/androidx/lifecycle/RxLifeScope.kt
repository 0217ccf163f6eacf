// Stand-in for RxLife-Coroutine's rxLifeScope (not served by any registry here): coroutines on the main
// thread, bound to the LifecycleOwner (cancelled at ON_DESTROY), errors handed to onError.
package androidx.lifecycle

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

val LifecycleOwner.rxLifeScope: RxLifeScope
    get() = RxLifeScope(lifecycle)

class RxLifeScope(lifecycle: Lifecycle) {
    private val scope: CoroutineScope = MainScope()

    init {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) scope.cancel()
        else lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    scope.cancel()
                }
            }
        })
    }

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launch(block, null)

    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)? = null,
        onStart: (() -> Unit)? = null,
        onFinally: (() -> Unit)? = null
    ): Job = scope.launch(Dispatchers.Main.immediate) {
        try {
            onStart?.invoke()
            coroutineScope { block() }
        } catch (e: Throwable) {
            if (e !is CancellationException) onError?.invoke(e)
        } finally {
            onFinally?.invoke()
        }
    }
}
