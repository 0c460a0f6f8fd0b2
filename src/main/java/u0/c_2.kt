/*
 * Immutable holder of one integer, exposed as a Java field.
 */
package u0

class c_2(@JvmField val a: Int)
