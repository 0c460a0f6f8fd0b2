/*
 * A read-function interface shaped like InputStream.read, plus six IOException subclasses that
 * differ only by type.
 */
package r0

import java.io.IOException

fun interface h_2 { fun read(buffer: ByteArray, offset: Int, length: Int): Int }

class A_2(message: String? = null) : IOException(message)
class a_2(message: String? = null) : IOException(message)
class d_2(message: String? = null) : IOException(message)
class p_2(message: String? = null) : IOException(message)
class s_2(message: String? = null) : IOException(message)
class w_2(message: String? = null) : IOException(message)
