/*
 * Immutable value tree of nested maps; s_2 reads values at slash-separated paths and updates them
 * copy-on-write.
 */
package b5

class k(val a: Any?, val b: k? = null) {
    fun getValue() = a

    fun isEmpty() = a == null

    companion object {
        val e = k(null)
    }
}

// Immutable tree of plain values (maps of children, leaves); null is empty.
class s_2(val a: k = k.e) {
    /**
     * A missing key or a non-map parent yields an empty k, e.g. "a/b" on {a=1}.
     */
    fun g(path: String) = k(splitPath(path).fold(a.a) { current, segment -> (current as? Map<*, *>)?.get(segment) })

    fun y(path: String, node: k) = s_2(k(withValueAt(a.a, splitPath(path), node.a)))

    private fun splitPath(path: String) = path.split('/').filter { it.isNotEmpty() }

    private fun withValueAt(value: Any?, segments: List<String>, newValue: Any?): Any? = if (segments.isEmpty()) newValue else
        LinkedHashMap<Any?, Any?>(value as? Map<*, *> ?: emptyMap<Any?, Any?>()).also {
            val child = withValueAt(it[segments[0]], segments.drop(1), newValue)
            // A null child removes its key, and a map left empty collapses to null further up the
            // path.
            if (child == null) it.remove(segments[0]) else it[segments[0]] = child
        }.ifEmpty { null }
}
