/*
 * Holds feature switches, a restriction flag, a file filter that selects report files by kind, and
 * a null check for collections.
 */
package features

import java.io.File
import java.io.FileFilter

enum class SdkFeature { CrashShield, ThreadCheck }

object FeatureGate {
    /**
     * Every feature starts enabled.
     */
    val on = SdkFeature.values().toMutableSet()
    fun isEnabled(feature: SdkFeature) = feature in on
}

object CrashUtils {
    var restricted = false
    fun isRestricted() = restricted
}

// Report files by kind: 4 crash, 5 crash shield, 6 error, 7 watchdog (ANR).
class CrashFileFilter(val kind: Int) : FileFilter {
    override fun accept(file: File) = file.name.startsWith(prefix(kind)) && file.name.endsWith(".json")

    companion object {
        // For example, kind 6 gives "error_"; kinds outside 4 to 7 throw
        // IndexOutOfBoundsException.
        fun prefix(kind: Int) = listOf("crash_", "shield_", "error_", "anr_")[kind - 4]
    }
}

object Checks {
    fun requireNoNulls(collection: Collection<*>) = collection.forEach { requireNotNull(it) }
}
