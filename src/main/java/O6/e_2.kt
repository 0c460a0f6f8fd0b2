/*
 * A holder of one T4.G_2 value, exposed as a Java field.
 */
package O6

class e_2(@JvmField val c: T4.G_2)
