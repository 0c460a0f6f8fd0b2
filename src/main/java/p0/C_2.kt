/*
 * Converts milliseconds to microseconds, e.g. 5 to 5000, and leaves the TIME_UNSET sentinel
 * unchanged.
 */
package p0

class C_2 {
    companion object {
        const val TIME_UNSET = -9223372036854775807L
        fun M(timeMs: Long) = if (timeMs == TIME_UNSET) timeMs else timeMs * 1000
    }
}
