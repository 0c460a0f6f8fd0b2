package I3

// Holder of several kinds (21 = DESCRIBE response: b headers, c session description). As the
// RTSP receiver (c = client) it keeps the last DESCRIBE response in d and counts PAUSE replies in e.
class P0_2(val a: Int, val b: Any?, val c: Any?) {
    var d: P0_2? = null
    var e = 0
    fun H(response: P0_2) { d = response }
    fun K() { e++ }
}
