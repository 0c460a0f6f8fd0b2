/*
 * q_2 checks a value before it is written at path a: every key must be non-empty and free of . # $
 * [ ] / and control characters, and the nesting depth may not exceed 32.
 */
package G4

class i_2(val a: Boolean, val b: Any?)

class q_2(val a: String) {
    /**
     * Depth starts at the number of non-empty path segments, so "users/42" starts at 2, and each
     * nested map adds one.
     */
    fun g(value: Any?) = validate(value, a.split('/').count { it.isNotEmpty() })

    private fun validate(value: Any?, depth: Int) {
        if (depth > 32) throw O4.c_2("Path '$a' exceeds the maximum depth of 32")
        if (value is Map<*, *>) for ((key, child) in value) {
            val name = key.toString()
            if (name.isEmpty() || name.any { it in ".#\$[]/" || it < ' ' }) throw O4.c_2("Invalid key: $name")
            validate(child, depth + 1)
        }
    }
}
