/*
 * Builds a header multimap from single name-value pairs or from raw "Name: value" lines, trimming
 * both parts before it appends them.
 */
package A5

import F0.p_2
import H4.u0_2

// Headers builder (name -> values); b is free for the holder role (the RecyclerView of RequestHelper kind 11).
class P_2(initialCapacity: Int) {
    var b: Any? = null
    val a = LinkedHashMap<String, MutableList<String>>(initialCapacity)

    constructor(sequenceNumber: Int, userAgent: String?, sessionId: String?) : this(8) {
        c("CSeq", sequenceNumber.toString())
        if (userAgent != null) c("User-Agent", userAgent)
        if (sessionId != null) c("Session", sessionId)
    }

    /**
     * A repeated name keeps all its values in arrival order, and F0.p_2.a gives a known name its
     * canonical spelling, so "cseq" is stored as "CSeq".
     */
    fun c(name: String, value: String) = apply { a.getOrPut(p_2.a(name.trim())) { ArrayList() }.add(value.trim()) }

    fun o(lines: List<*>) = apply {
        for (entry in lines) {
            val line = entry as String
            val colonIndex = line.indexOf(':')
            // The colon must come after at least one character, so a line with no name or no colon
            // fails require.
            u0_2.h(colonIndex > 0)
            c(line.substring(0, colonIndex), line.substring(colonIndex + 1))
        }
    }
}
