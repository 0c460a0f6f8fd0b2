package C

import E4.u_2

class j_2(val a: Any?, val b: Int) : Runnable {
    override fun run() {
        val u = a as u_2
        val v = synchronized(u.x) {
            if (!u.x.isMarked) return
            u.x.reference.also { u.x.set(it, false) }
        }
        if (v == null) u.f.delete() else u.f.writeText(v)
    }
}
