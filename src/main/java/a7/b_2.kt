/*
 * Immutable holder of three values, exposed as Java fields through JvmField.
 */
package a7

class b_2(@JvmField val a: P0.J_2, @JvmField val b: t0.d_2, @JvmField val c: Int)
