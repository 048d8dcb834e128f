/*
 * True only for a non-null activity that is neither finishing nor destroyed.
 */
package com.xd.intl.common.utils

import android.app.Activity

object ActivityUtils {
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }
}
