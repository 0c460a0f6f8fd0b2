package F4

import android.os.Looper
import android.util.Log
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class g_2(val e: Executor) { fun a(runnable: Runnable) = e.execute(runnable) }

class f_2(val b: g_2 = g_2(Executors.newSingleThreadExecutor())) {
    companion object {
        // Blocking work belongs off the main thread; a call on it is only logged.
        fun b() {
            if (Looper.getMainLooper().isCurrentThread) Log.w("FirebaseCrashlytics", "Blocking call on main thread")
        }
    }
}
