package T

import A5.O_2
import I3.U1_2
import org.json.JSONException
import org.json.JSONObject
import w7.B_2
import java.io.File
import java.io.FileNotFoundException

// File data store: e() reads (default when absent, b's value when corrupt), f(update) writes on c.
class i_2(val a: O_2, val b: U1_2, val c: B_2, val d: () -> File) {
    fun e(): JSONObject = try {
        d().inputStream().use { a.b(it) }
    } catch (e: FileNotFoundException) {
        a.a()
    } catch (e: JSONException) {
        b.c(e) as JSONObject
    }

    fun f(update: (JSONObject) -> JSONObject) = c.a.execute {
        val updated = update(e())
        d().run { parentFile?.mkdirs(); outputStream().use { a.c(updated, it) } }
    }
}
