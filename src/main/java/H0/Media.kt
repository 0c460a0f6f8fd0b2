package H0

import java.util.function.Function

class c_2(@JvmField val a: Int) : Function<Any?, Any?> {
    override fun apply(t: Any?): Any? = t!!.javaClass.simpleName
}
