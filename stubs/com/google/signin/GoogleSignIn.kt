// Stand-in for Google sign-in (a sign-in service, not rebuilt): answers an id token for the
// device's stand-in account.
package com.google.signin

import android.content.Context
import android.os.Build

object GoogleSignIn {
    @JvmStatic
    fun getIdToken(context: Context): String = "google:" + context.packageName + "@" + Build.MODEL
}
