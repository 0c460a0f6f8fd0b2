package s3

import android.content.Context
import com.google.android.gms.common.api.k
import com.google.android.gms.common.internal.u_2
import com.google.android.gms.common.internal.v_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

// Stand-in for the telemetry API client: s records what reaches the backend; u = false makes it unavailable, so c fails.
class d_2(val a: Context, val e: Any?, val f: Any, val g: v_2, val h: k) {
    var u = true
    val s = ArrayList<u_2>()
    fun c(telemetryData: u_2): Task<Void?> =
        if (u) { s.add(telemetryData); Tasks.forResult(null) } else Tasks.forException(IllegalStateException("backend unavailable"))
    companion object { val b: Any = "ClientTelemetry.API" }
}
