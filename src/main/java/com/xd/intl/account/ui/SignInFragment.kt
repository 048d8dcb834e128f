/*
 * An open, empty Fragment for sign-in screens to extend.
 */
package com.xd.intl.account.ui

import android.app.Fragment

open class SignInFragment : Fragment()
