/*
 * Activity whose onCreate is implemented natively. The companion initializer calls
 * EntryPoint.stub(10) when the class is initialized.
 */
package com.xd.intl.account.ui

import android.app.Activity
import android.os.Bundle

import np.dcc.protect.EntryPoint

/**
 * 仅用于拉起二次确认弹窗
 */
class TapTapSignInConfirmActivity : Activity() {

    protected external override fun onCreate(savedInstanceState: Bundle?)

    companion object {
        init {
            EntryPoint.stub(10)
        }
    }
}
