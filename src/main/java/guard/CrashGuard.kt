package guard

import java.util.concurrent.ConcurrentHashMap
import reports.ReportFiles

object CrashGuard {
    @Volatile var enabled = false
    val crashing: MutableSet<Class<*>> = ConcurrentHashMap.newKeySet()
    fun isCrashing(type: Class<*>) = type in crashing

    // The class is marked in any case; a crash-shield record is written only once enabled.
    fun handle(type: Class<*>, throwable: Throwable) {
        crashing.add(type)
        if (enabled) ReportFiles.write(5, throwable)
    }
}
