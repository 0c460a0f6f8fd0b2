package H

import I3.d_2

// Kind 8: stores the status update d into the app data c.
class m_2(val a: Int, val b: Any?, val c: Any?, val d: Any?, val e: Boolean) : Runnable {
    override fun run() {
        val statusUpdate = d as d_2
        @Suppress("UNCHECKED_CAST")
        (c as MutableMap<Long, d_2>)[statusUpdate.b] = statusUpdate
    }
}
