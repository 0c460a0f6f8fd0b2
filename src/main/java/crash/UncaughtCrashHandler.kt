/*
 * Writes a kind-4 crash report for each uncaught exception, then chains to the previous handler or
 * prints the stack trace.
 */
package crash

import reports.ReportFiles

class UncaughtCrashHandler(val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // A failed report write must not stop the delegation below.
        runCatching { ReportFiles.write(4, throwable) }
        previous?.uncaughtException(thread, throwable) ?: throwable.printStackTrace()
    }

    companion object {
        val lock = Any()
        @Volatile var installed: UncaughtCrashHandler? = null
    }
}
