package o2

class c_2(m: String, val b: Map<String, Any?>) : Exception(m) {
    companion object {
        fun j(e: O4.b_2) = c_2(e.b, mapOf("code" to e.a, "message" to e.b, "details" to e.c))
    }
}
