package crash

import reports.ReportFiles

class UncaughtCrashHandler(val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        runCatching { ReportFiles.write(4, e) }
        previous?.uncaughtException(t, e) ?: e.printStackTrace()
    }

    companion object {
        val lock = Any()
        @Volatile var installed: UncaughtCrashHandler? = null
    }
}
