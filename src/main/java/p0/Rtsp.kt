package p0

class C_2 {
    companion object {
        fun M(t: Long) = if (t == -9223372036854775807L) t else t * 1000
    }
}
