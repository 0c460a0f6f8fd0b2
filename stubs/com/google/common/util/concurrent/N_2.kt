// Stand-in for com.google.common.util.concurrent.N_2: database jobs; 20 cancels the onDisconnect operations at a path, 21 throws a fatal run-loop error.
package com.google.common.util.concurrent

import com.google.android.gms.tasks.TaskCompletionSource

class N_2(val k: Int, val a: Any?, val b: Any?, val c: Any? = null) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (k == 21) throw b as Throwable
        val disconnectActions = a as O4.g_2
        disconnectActions.repo.cancelDisconnect(disconnectActions.b)
        (b as TaskCompletionSource<Any?>).setResult(null)
    }
}
