package E4

import app.events.RequestHelper
import java.util.concurrent.ThreadFactory

// Run-loop threads: an uncaught error goes to the owner's reportFatalError.
class x_2(val a: RequestHelper, val b: Int) : ThreadFactory {
    override fun newThread(runnable: Runnable) = Thread(runnable, "FirebaseDatabaseWorker").apply {
        isDaemon = true
        setUncaughtExceptionHandler { _, e -> a.reportFatalError(e) }
    }
}
