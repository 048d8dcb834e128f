/*
 * Holds one process-wide slot for a sign-in confirm listener, created lazily under a lock;
 * registering replaces any earlier listener, removing clears it, and only this class can write the
 * field.
 */
package com.xd.intl.account.utils

import com.xd.intl.account.ui.TapTapSignInConfirmDialogFragment.ITapSignInConfirmListener

internal class TapSignInConfirmManager {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TapSignInConfirmManager()
        }
    }

    var tapSignInConfirmListener: ITapSignInConfirmListener? = null
        private set

    fun registerSignInConfirmListener(listener: ITapSignInConfirmListener) {
        tapSignInConfirmListener = listener
    }

    fun removeSignInConfirmListener() {
        tapSignInConfirmListener = null
    }

}
