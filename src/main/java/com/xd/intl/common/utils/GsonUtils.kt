/*
 * A single Gson with default settings, shared through getGson.
 */
package com.xd.intl.common.utils

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}
