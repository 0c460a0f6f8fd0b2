package T2

import Q2.d_2

class k(val a: String, val e: ByteArray?, val c: d_2) { fun b(priority: d_2) = k(a, e, priority) }

// Stand-in for the transport runtime: its uploader d records each send.
class r_2 {
    val d = u_2()
    companion object { val i = r_2(); fun a() = i }
}

class u_2 {
    val s = ArrayList<Pair<k, Int>>()
    fun a(transportContext: k, attemptNumber: Int) { s.add(transportContext to attemptNumber) }
}
