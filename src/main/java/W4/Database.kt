package W4

import app.events.RequestHelper
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class b_2(val a: RequestHelper, f: ThreadFactory) :
    ThreadPoolExecutor(1, 1, 3L, TimeUnit.SECONDS, LinkedBlockingQueue(), f) {
    init {
        allowCoreThreadTimeOut(true)
    }

    // Errors of submitted tasks stay in their Future; they are reported like uncaught ones.
    override fun afterExecute(r: Runnable, t: Throwable?) {
        if (t == null && r is Future<*> && r.isDone) {
            try {
                r.get()
            } catch (e: ExecutionException) {
                a.reportFatalError(e.cause ?: e)
            } catch (_: CancellationException) {
            }
        }
    }
}

object n_2 {
    fun e(v: Any?) {
        when (v) {
            null, is String, is Boolean -> {}
            is Double, is Float -> if (!(v as Number).toDouble().isFinite()) throw O4.c_2("Invalid value: $v")
            is Number -> {}
            is Map<*, *> -> v.values.forEach { e(it) }
            is List<*> -> v.forEach { e(it) }
            else -> throw O4.c_2("Invalid value type: " + v.javaClass.name)
        }
    }
}
