/*
 * List and map helpers. K_2 is a read-only list view, F_2 builds one by appending, s0_2 exposes a
 * map's keys as a K_2, and j_2 returns each name's value list.
 */
package O3

open class K_2<out E>(elements: List<E>) : List<E> by elements {
    companion object {
        fun <T> E(iterable: Iterable<T>) = K_2(iterable.toList())
        fun <T> F(array: Array<T>) = K_2(array.toList())
        fun C(capacity: Int) = F_2(capacity)
    }
}

class F_2(capacity: Int) {
    private val elements = ArrayList<Any?>(capacity)
    fun b(element: Any?) = apply { elements.add(element) }
    fun d(newElements: Iterable<*>) = apply { elements.addAll(newElements) }
    /**
     * The elements are copied, so later appends to the builder do not show in a list already
     * returned.
     */
    fun g() = K_2(ArrayList(elements))
}

class n0_2 {
    companion object {
        val e = K_2<Nothing>(emptyList())
    }
}

class s0_2(val a: Map<*, *>) {
    fun keySet() = K_2(a.keys.toList())

    companion object {
        // Pairs entries 0..count-1 from a flat array of alternating keys and values; count 1 with
        // ["Range", "npt=0.000-"] gives one entry, and a later duplicate key replaces an earlier
        // one.
        fun g(count: Int, keysAndValues: Array<Any>, ignored: Any?) = s0_2((0 until count).associate { keysAndValues[2 * it] to keysAndValues[2 * it + 1] })
    }
}

// Multimap: name -> values, in insertion order.
class j_2(private val valuesByName: Map<String, K_2<String>>) {
    val d = s0_2(valuesByName)
    /**
     * An unknown name gives the shared empty list instead of null.
     */
    fun g(name: String) = valuesByName[name] ?: n0_2.e
}

class r_2 {
    companion object {
        fun M(list: List<*>, transform: java.util.function.Function<Any?, Any?>) = K_2(list.map { transform.apply(it) })
    }
}
