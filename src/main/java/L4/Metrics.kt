/*
 * Two holders: c_2 wraps an e_2, which wraps any value.
 */
package L4

class c_2(val h: e_2)

class e_2(val c: Any?)
