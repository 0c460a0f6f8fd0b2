package O3

open class K_2<out E>(l: List<E>) : List<E> by l {
    companion object {
        fun <T> E(i: Iterable<T>) = K_2(i.toList())
        fun <T> F(a: Array<T>) = K_2(a.toList())
        fun C(n: Int) = F_2(n)
    }
}

class F_2(n: Int) {
    private val a = ArrayList<Any?>(n)
    fun b(e: Any?) = apply { a.add(e) }
    fun d(i: Iterable<*>) = apply { a.addAll(i) }
    fun g() = K_2(ArrayList(a))
}

class n0_2 {
    companion object {
        val e = K_2<Nothing>(emptyList())
    }
}

class s0_2(val a: Map<*, *>) {
    fun keySet() = K_2(a.keys.toList())

    companion object {
        fun g(n: Int, k: Array<Any>, x: Any?) = s0_2((0 until n).associate { k[2 * it] to k[2 * it + 1] })
    }
}

// Multimap: name -> values, in insertion order.
class j_2(private val m: Map<String, K_2<String>>) {
    val d = s0_2(m)
    fun g(k: String) = m[k] ?: n0_2.e
}

class r_2 {
    companion object {
        fun M(l: List<*>, f: java.util.function.Function<Any?, Any?>) = K_2(l.map { f.apply(it) })
    }
}
