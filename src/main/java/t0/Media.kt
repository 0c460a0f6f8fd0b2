/*
 * Empty classes c_2 and d_2, and y_2, which wraps an m0.c0_2.
 */
package t0

class c_2

class y_2(@JvmField val a: m0.c0_2)

class d_2
