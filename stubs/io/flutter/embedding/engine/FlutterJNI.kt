// Stand-in for Flutter's FlutterJNI: a = each semantics action dispatched to it, as [id, action, args].
package io.flutter.embedding.engine

import io.flutter.view.f_2
import java.io.Serializable

class FlutterJNI {
    @JvmField val a = ArrayList<List<Any?>>()
    fun dispatchSemanticsAction(id: Int, action: f_2, args: Serializable? = null) { a.add(listOf(id, action, args)) }
}
