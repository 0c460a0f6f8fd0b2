package json

import java.util.TreeMap

interface InstanceFactory {
    fun construct(): Any?
}

/** A key-sorted map; null values are refused unless [allowNullValues]. */
class OrderedTreeMap<K, V>(val allowNullValues: Boolean) : TreeMap<K, V>() {
    override fun put(key: K, value: V): V? {
        if (value == null && !allowNullValues) throw NullPointerException("value == null")
        return super.put(key, value)
    }
}
