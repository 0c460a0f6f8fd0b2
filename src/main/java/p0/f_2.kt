/*
 * Functional interface that accepts one nullable value and returns nothing.
 */
package p0

fun interface f_2 { fun accept(value: Any?) }
