/*
 * Methods a sign-in screen implements so the presenter can list entries, toast and close it.
 */
package com.xd.intl.account.base

import com.xd.intl.common.entities.LoginEntryType

interface AccountContract {
    interface AccountSignInView {
        fun dismissSignIn()

        fun showDistributionLogo()

        fun showSignIn(loginEntryList: List<LoginEntryType>?)

        fun showToast(toast: String?)
    }
}
