/*
 * Holds a single-thread executor that reports errors of submitted tasks, and a recursive validator
 * for values built from maps and lists.
 */
package W4

import app.events.RequestHelper
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class b_2(val a: RequestHelper, factory: ThreadFactory) :
    ThreadPoolExecutor(1, 1, 3L, TimeUnit.SECONDS, LinkedBlockingQueue(), factory) {
    init {
        // The lone core thread may time out, so the worker ends after three idle seconds.
        allowCoreThreadTimeOut(true)
    }

    // Errors of submitted tasks stay in their Future; they are reported like uncaught ones.
    override fun afterExecute(runnable: Runnable, throwable: Throwable?) {
        // throwable is null for submitted tasks because the Future keeps the exception; isDone
        // keeps get() from blocking.
        if (throwable == null && runnable is Future<*> && runnable.isDone) {
            try {
                runnable.get()
            } catch (e: ExecutionException) {
                // Reports the task's own exception, or the wrapper itself when it has no cause.
                a.reportFatalError(e.cause ?: e)
            } catch (_: CancellationException) {
            }
        }
    }
}

object n_2 {
    /**
     * Accepts null, strings, booleans and finite numbers, and recurses into map values and list
     * items; NaN, infinities such as 1.0/0 and any other type throw.
     */
    fun e(value: Any?) {
        when (value) {
            null, is String, is Boolean -> {}
            is Double, is Float -> if (!(value as Number).toDouble().isFinite()) throw O4.c_2("Invalid value: $value")
            is Number -> {}
            is Map<*, *> -> value.values.forEach { e(it) }
            is List<*> -> value.forEach { e(it) }
            else -> throw O4.c_2("Invalid value type: " + value.javaClass.name)
        }
    }
}
