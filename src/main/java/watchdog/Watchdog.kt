package watchdog

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import pending.PendingReports
import reports.ReportFiles

object Watchdog {
    val started = AtomicBoolean()
    fun flushPending() = PendingReports.send(7, "anr_reports")
}

object WatchdogTimer {
    var executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { Thread(it).apply { isDaemon = true } }
    private val probe = AtomicBoolean()
    private var ticks = 0

    // Each tick posts a probe to the main thread; after 10 ticks (5 s) unanswered, the main
    // thread's stack is written once as an ANR report.
    val task = Runnable {
        val mainLooper = Looper.getMainLooper()
        if (!probe.getAndSet(true)) {
            ticks = 0
            Handler(mainLooper).post { probe.set(false) }
        } else if (++ticks == 10) {
            ReportFiles.write(7, Throwable("main thread blocked").apply { stackTrace = mainLooper.thread.stackTrace })
        }
    }
}
