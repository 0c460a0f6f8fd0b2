// Stand-in for Play services' API client settings: c is the default.
package com.google.android.gms.common.api

class k { companion object { val c = k() } }
