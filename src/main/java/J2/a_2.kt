/*
 * Passes crash-state checks and error handling for a class on to CrashGuard.
 */
package J2

import guard.CrashGuard

object a_2 {
    fun b(type: Class<*>) = CrashGuard.isCrashing(type)
    fun a(type: Class<*>, throwable: Throwable) = CrashGuard.handle(type, throwable)
}
