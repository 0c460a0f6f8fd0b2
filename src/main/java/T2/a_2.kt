package T2

class a_2 {
    companion object {
        // Reported channel errors as [code, message, details].
        @JvmField val a = ArrayList<List<Any?>>()
        fun s(code: String, message: String, details: Any?) { a.add(listOf(code, message, details)) }
    }
}
