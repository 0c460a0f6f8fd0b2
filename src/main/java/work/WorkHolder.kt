/*
 * Holds one non-null value of any type.
 */
package work

class WorkHolder(val value: Any)
