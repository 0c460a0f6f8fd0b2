/*
 * Maps any non-null input to its class's simple name, and throws on null input.
 */
package H0

import java.util.function.Function

class c_2(@JvmField val a: Int) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? = input!!.javaClass.simpleName
}
