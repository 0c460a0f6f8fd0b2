/*
 * A holder with a fixed int and flag and two mutable slots that start as null.
 */
package I3

class B1_2(@JvmField val a: Int, @JvmField val d: Boolean) {
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null
}
