/*
 * Immutable event with a name, a timestamp and optional parameters, empty by default.
 */
package analysis

class EventRecord(val name: String, val timestamp: Long, val params: Map<String, Any?> = emptyMap())
