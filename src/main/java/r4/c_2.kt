/*
 * Holder of one nullable value, exposed as a Java field.
 */
package r4

class c_2(@JvmField val a: Any?)
