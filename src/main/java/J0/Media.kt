/*
 * Media types: a callback that receives a seek map, an empty marker class, and an IOException that
 * carries a list.
 */
package J0

import java.io.IOException

fun interface e0_2 { fun D(seekMap: R0.D_2) }

class K_2

class x0_2(message: String, @JvmField val a: List<*>) : IOException(message)
