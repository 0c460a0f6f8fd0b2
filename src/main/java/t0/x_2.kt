/*
 * Concatenates two or three strings in the order they are given.
 */
package t0

class x_2 {
    companion object {
        fun c(first: String, second: String) = first + second
        fun d(first: String, second: String, third: String) = first + second + third
    }
}
