/*
 * Immutable holder of one nullable value, exposed as a Java field.
 */
package u5

class b_2(@JvmField val a: Any?)
