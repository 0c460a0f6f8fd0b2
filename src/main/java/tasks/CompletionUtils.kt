/*
 * Creates a fresh TaskCompletionSource that callers complete later.
 */
package tasks

import com.google.android.gms.tasks.TaskCompletionSource

object CompletionUtils {
    fun wrapCompletion() = TaskCompletionSource<Any?>()
}
