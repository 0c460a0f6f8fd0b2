package J2

import guard.CrashGuard

object a_2 {
    fun b(c: Class<*>) = CrashGuard.isCrashing(c)
    fun a(c: Class<*>, t: Throwable) = CrashGuard.handle(c, t)
}
