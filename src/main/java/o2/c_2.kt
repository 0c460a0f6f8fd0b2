/*
 * j builds an exception whose map holds an error's a, b and c as code, message and details.
 */
package o2

class c_2(message: String, val b: Map<String, Any?>) : Exception(message) {
    companion object {
        fun j(error: O4.b_2) = c_2(error.b, mapOf("code" to error.a, "message" to error.b, "details" to error.c))
    }
}
