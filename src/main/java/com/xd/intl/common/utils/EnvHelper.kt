/*
 * True when the app's flags mark it debuggable; LifeUtil.init must run first.
 */
package com.xd.intl.common.utils

import android.content.pm.ApplicationInfo

object EnvHelper {
    @JvmStatic
    fun isLogDebuggable(): Boolean {
        return LifeUtil.getApp().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
