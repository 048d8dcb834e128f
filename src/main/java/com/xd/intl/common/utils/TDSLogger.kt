/*
 * Sends info, warning and error messages to Logcat under one fixed TDSLogger tag.
 */
package com.xd.intl.common.utils

import android.util.Log

object TDSLogger {
    private const val TAG = "TDSLogger"

    @JvmStatic
    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun w(msg: String) {
        Log.w(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
