package com.xd.intl.common.utils

import android.content.Context

object Res {
    /**
     * The string resource of that name in the app's package.
     */
    @JvmStatic
    fun getStringValue(context: Context, name: String): String {
        return context.getString(context.resources.getIdentifier(name, "string", context.packageName))
    }

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
