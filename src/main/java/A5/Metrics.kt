package A5

import I3.U1_2
import T.i_2
import android.content.Context
import android.os.Bundle
import org.json.JSONObject
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import w7.B_2

// Hands an event to a (the analytics logger) under the name "_ae".
class x_2(var a: Any?, val b: Int) {
    fun o(params: Bundle?) = (a as C4.a_2).i("_ae", params)
}

// Serializer of the sessions data: a JSON object.
class O_2 {
    fun a() = JSONObject()
    fun b(input: InputStream) = JSONObject(input.readBytes().decodeToString())
    fun c(value: JSONObject, output: OutputStream) = output.write(value.toString().toByteArray())
}

class u_2(val a: O_2, val b: Int) : () -> Any? { override fun invoke() = a.a() }

class t_2(val a: Context, val b: Int) : () -> File {
    override fun invoke() = File(a.filesDir, "datastore/sessions_$b")
}

class v_2 {
    companion object { fun b(serializer: O_2, corruptionHandler: U1_2, scope: B_2, produceFile: () -> File) = i_2(serializer, corruptionHandler, scope, produceFile) }
}

class s0_2 { fun a() = System.currentTimeMillis() }
