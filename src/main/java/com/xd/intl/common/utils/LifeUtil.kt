package com.xd.intl.common.utils

import android.app.Application

object LifeUtil {
    private lateinit var application: Application

    /**
     * Called once by the SDK's start.
     */
    @JvmStatic
    fun init(app: Application) {
        application = app
    }

    @JvmStatic
    fun getApp(): Application = application
}
