/*
 * Repository over a RequestHelper loop; it runs work on the loop's primary executor and tracks
 * pending disconnect operations.
 */
package store

import app.events.RequestHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

class Repository(val loop: RequestHelper) {
    // Pending onDisconnect operations by path ("a/b", no outer slashes).
    val onDisconnect = ConcurrentHashMap<String, Any>()

    fun scheduleNow(runnable: Runnable) = (loop.primary as Executor).execute(runnable)

    fun reference(path: String) = O4.e_2(this, path.trim('/'))

    /**
     * An empty path clears all entries; any other path removes itself and its descendants, e.g.
     * "a" removes "a" and "a/b" but not "ab".
     */
    fun cancelDisconnect(path: String) = onDisconnect.keys.removeIf { path.isEmpty() || it == path || it.startsWith("$path/") }
}
