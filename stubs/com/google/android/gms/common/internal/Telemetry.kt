// Stand-in for Play services' client telemetry types: logging options v_2, telemetry data u_2, method invocation q_2.
package com.google.android.gms.common.internal

class v_2(val a: String)

class u_2(val a: Int, val b: List<q_2>?)

class q_2(val a: Int, val b: Int, val c: Int, val d: Long, val e: Long, val f: String?, val g: String?, val h: Int, val i: Int)
