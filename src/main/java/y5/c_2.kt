/*
 * Immutable holder of a string array, exposed as a Java field.
 */
package y5

class c_2(@JvmField val a: Array<String>)
