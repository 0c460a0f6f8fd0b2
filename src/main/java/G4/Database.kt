package G4

class i_2(val a: Boolean, val b: Any?)

class q_2(val a: String) {
    fun g(v: Any?) = c(v, a.split('/').count { it.isNotEmpty() })

    private fun c(v: Any?, d: Int) {
        if (d > 32) throw O4.c_2("Path '$a' exceeds the maximum depth of 32")
        if (v is Map<*, *>) for ((k, x) in v) {
            val s = k.toString()
            if (s.isEmpty() || s.any { it in ".#\$[]/" || it < ' ' }) throw O4.c_2("Invalid key: $s")
            c(x, d + 1)
        }
    }
}
