/*
 * Strips leading and trailing slashes, e.g. "/a/b/" becomes "a/b"; null becomes an empty string.
 */
package p2

class i_2 {
    companion object {
        fun j(path: String?) = path?.trim('/') ?: ""
    }
}
