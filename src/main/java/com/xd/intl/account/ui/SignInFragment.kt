package com.xd.intl.account.ui

import android.app.Fragment

/**
 * Base of the account module's sign-in screens.
 */
open class SignInFragment : Fragment()
