/*
 * Two plain holders: an empty class, and a pair of a value and an int.
 */
package I1

class a_2

class m_2(@JvmField val a: Any?, @JvmField val b: Int)
