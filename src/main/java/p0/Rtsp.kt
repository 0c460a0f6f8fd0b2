package p0

class C_2 {
    companion object {
        const val TIME_UNSET = -9223372036854775807L
        fun M(t: Long) = if (t == TIME_UNSET) t else t * 1000
    }
}
