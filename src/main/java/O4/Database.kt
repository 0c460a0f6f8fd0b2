/*
 * Database types: an exception for invalid input, holders of a repository with a path, and holders
 * of settings.
 */
package O4

import store.Repository

class c_2(message: String) : RuntimeException(message)

class b_2(val a: Int, val b: String, val c: String? = null)

class h_2(var b: b5.s_2 = b5.s_2())

class j_2(val a: h_2, val b: String)

class a_2(val a: b5.s_2, val b: e_2)

class e_2(val repo: Repository, val b: String) {
    /**
     * The last path segment is the key; a path that ends in "/", or an empty path, gives null.
     */
    fun F() = b.substringAfterLast('/').ifEmpty { null }

    fun disconnectActions() = g_2(repo, b)
}

class g_2(val repo: Repository, val b: String)
