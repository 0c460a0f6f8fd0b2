package store

import app.events.RequestHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

class Repository(val loop: RequestHelper) {
    // Pending onDisconnect operations by path ("a/b", no outer slashes).
    val onDisconnect = ConcurrentHashMap<String, Any>()

    fun scheduleNow(r: Runnable) = (loop.primary as Executor).execute(r)

    fun reference(path: String) = O4.e_2(this, path.trim('/'))

    fun cancelDisconnect(p: String) = onDisconnect.keys.removeIf { p.isEmpty() || it == p || it.startsWith("$p/") }
}
