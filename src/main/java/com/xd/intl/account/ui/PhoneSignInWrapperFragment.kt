/*
 * SignInFragment variant that inflates its own wrapper layout. It gives the root container an
 * empty click listener, so taps on that container are consumed and trigger nothing.
 */
package com.xd.intl.account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.xd.intl.account.R

class PhoneSignInWrapperFragment : SignInFragment() {

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no inflater, no view is created and null is returned.
        return inflater?.inflate(R.layout.fragment_phone_sign_in_wrapper, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view?.findViewById<FrameLayout>(R.id.fl_root_container)?.setOnClickListener {
            //预留，不能点击外部消失
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): PhoneSignInWrapperFragment {
            return PhoneSignInWrapperFragment()
        }
    }
}
