/*
 * A plain pair of two values of any type.
 */
package J4

class a_2(val a: Any?, val b: Any?)
