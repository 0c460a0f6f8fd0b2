// Stand-in for Flutter's accessibility action: its number.
package io.flutter.view

class f_2(@JvmField val a: Int)
