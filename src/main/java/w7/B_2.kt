/*
 * Wraps a j_2 executor; b is a factory for the same.
 */
package w7

import e7.j_2

class B_2(val a: j_2) { companion object { fun b(dispatcher: j_2) = B_2(dispatcher) } }
