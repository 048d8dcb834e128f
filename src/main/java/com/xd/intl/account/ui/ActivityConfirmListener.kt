/*
 * Forwards each sign-in confirmation choice to the listener held by TapSignInConfirmManager, if
 * one is set. It then finishes the hosting activity whether or not a listener received the choice.
 */
package com.xd.intl.account.ui

import com.xd.intl.account.utils.TapSignInConfirmManager

class ActivityConfirmListener(
    private val activity: TapTapSignInConfirmActivity
) : TapTapSignInConfirmDialogFragment.ITapSignInConfirmListener {
    override fun onOneKeySignIn(permissionArray: Array<String>) {
        TapSignInConfirmManager.instance.tapSignInConfirmListener
            ?.onOneKeySignIn(permissionArray)
        activity.finish()
    }

    override fun onSignInCancel() {
        TapSignInConfirmManager.instance.tapSignInConfirmListener
            ?.onSignInCancel()
        activity.finish()
    }
}
