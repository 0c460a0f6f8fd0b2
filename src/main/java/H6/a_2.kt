/*
 * A HashMap from string keys to values of any type.
 */
package H6

class a_2(kind: Int) : HashMap<String, Any?>()
