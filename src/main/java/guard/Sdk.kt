package guard

import java.util.concurrent.ConcurrentHashMap
import reports.ReportFiles

object CrashGuard {
    @Volatile var enabled = false
    val crashing: MutableSet<Class<*>> = ConcurrentHashMap.newKeySet()
    fun isCrashing(c: Class<*>) = c in crashing

    // The class is marked in any case; a crash-shield record is written only once enabled.
    fun handle(c: Class<*>, t: Throwable) {
        crashing.add(c)
        if (enabled) ReportFiles.write(5, t)
    }
}
