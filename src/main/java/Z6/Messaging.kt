package Z6

import java.util.IdentityHashMap

class t_2(@JvmField val b: a_2)

class a_2(@JvmField val a: r_2)

// Instance manager: a = known instances and their ids.
class c_2 {
    @JvmField val a = IdentityHashMap<Any?, Long>()
    fun d(instance: Any?) = a.containsKey(instance)
}

// Registrar: its codec sends a list with each known instance replaced by its id.
class r_2(@JvmField val c: F6.f_2, @JvmField val e: c_2) {
    fun f(): F6.x_2 = object : F6.x_2() {
        override fun b(message: Any?) = (message as List<*>).map { e.a[it] ?: it }
    }
}
