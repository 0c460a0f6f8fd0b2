/*
 * d_2 asks the resolver for an instance of class c again on each get call.
 */
package C5

import components.ComponentResolver

class c_2(val b: Any?)

class d_2(val a: ComponentResolver, val c: Class<*>) : b_2 { override fun get() = a.get(c) }
