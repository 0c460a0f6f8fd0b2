/*
 * Open unchecked exception that carries only an optional message.
 */
package l2

open class o_2(message: String?) : RuntimeException(message)
