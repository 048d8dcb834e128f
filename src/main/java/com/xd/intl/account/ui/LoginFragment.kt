/*
 * Dialog that draws the sign-in entries passed in its arguments and reports the result to
 * mCallback. The lazily built presenter forwards its results to mCallback. It is attached in
 * onViewCreated, filters the LoginEntriesConfig there and detaches in onDestroy. Closing through
 * the close icon or the back key reports error 4099 with a cancel message. Game logos from the
 * global config fill the logo row when the view is initialized.
 */
package com.xd.intl.account.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.tds.common.widgets.image.TdsImage
import com.xd.intl.account.R
import com.xd.intl.account.base.AccountContract
import com.xd.intl.account.entity.LoginEntriesConfig
import com.xd.intl.account.impl.AccountSignInPresenterImpl
import com.xd.intl.account.utils.LoginEntriesHelper
import com.xd.intl.common.base.BaseDialogFragment
import com.xd.intl.common.base.XDGError
import com.xd.intl.common.bean.XDGUser
import com.xd.intl.common.callback.CallbackStub
import com.xd.intl.common.entities.LoginEntryType
import com.xd.intl.common.utils.ActivityUtils
import com.xd.intl.common.utils.CheckClickHelper
import com.xd.intl.common.utils.Res
import com.xd.intl.common.utils.XDConfigManager
import com.xd.intl.common.widget.TDSToastManager

/**
 * 自建登录弹窗
 */
open class LoginFragment : BaseDialogFragment(), AccountContract.AccountSignInView {
    /**
     * Set by newInstance and read only when a result arrives, so replacing it later changes who is
     * notified.
     */
    var mCallback: CallbackStub<XDGUser>? = null

    /**
     * Built on first access, which reads activity at that moment. Its callback looks up mCallback
     * on every result instead of capturing the value it had at creation.
     */
    private val mSignInPresenter by lazy {
        AccountSignInPresenterImpl(activity, object : CallbackStub<XDGUser>() {
            override fun onCallback(user: XDGUser?, error: XDGError?) {
                mCallback?.onCallback(user, error)
            }
        })
    }

    private var llSignInVerContainer: LinearLayout? = null
    private var llSignInHorContainer: LinearLayout? = null
    private var llLogoContainer: LinearLayout? = null

    private fun createSignInHorizontalButton(quickType: LoginEntryType) {
        llSignInHorContainer?.addView(LoginEntriesHelper.createLoginHorView(activity, quickType) {
            // Horizontal buttons skip the login while CheckClickHelper.antiShakeClickWithTips()
            // returns true; vertical buttons call login without this check.
            if (CheckClickHelper.antiShakeClickWithTips()) return@createLoginHorView
            mSignInPresenter.login(quickType)
        })
    }

    /**
     * isLast is true only for the second entry, which is the last vertical button.
     */
    private fun createSignInVerticalButton(quickType: LoginEntryType, isLast: Boolean) {
        llSignInVerContainer?.addView(LoginEntriesHelper.createLoginVerView(activity, quickType, isLast) {
            mSignInPresenter.login(quickType)
        })
    }

    private fun setCallback(callback: CallbackStub<XDGUser>?) {
        mCallback = callback
    }

    override fun dismissSignIn() {
        dismissAllowingStateLoss()
    }

    override fun getLayoutResId(): Int {
        return R.layout.xd_acc_dialog_sign_in
    }

    override fun initView(view: View) {
        // The close icon reports the same cancel error as the back key, then dismisses.
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            mCallback?.onCallback(
                null, XDGError(
                    4099,
                    Res.getStringValue(activity, "tds_authorization_cancel"),
                    "USER CANCELED"
                )
            )
            dismissAllowingStateLoss()
        }
        llSignInVerContainer = view.findViewById(R.id.ll_sign_in_ver_container)
        llSignInHorContainer = view.findViewById(R.id.ll_sign_in_hor_container)
        llLogoContainer = view.findViewById(R.id.ll_logo_container)

        showDistributionLogo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's hold on this view, pairing with attachView in onViewCreated.
        mSignInPresenter.unAttachView()
    }

    override fun onDialogBackPressed() {
        // Cancellation is reported before the base class handles the back press.
        mCallback?.onCallback(
            null, XDGError(
                4099,
                Res.getStringValue(activity, "tds_authorization_cancel"),
                "USER CANCELED"
            )
        )
        super.onDialogBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSignInPresenter.attachView(this)
        // With no arguments, or nothing stored under LoginEntry, filterLoginEntries is skipped and
        // the presenter gets no entries.
        arguments?.getParcelable<LoginEntriesConfig>("LoginEntry")
            ?.let {
                mSignInPresenter.filterLoginEntries(it)
            }
    }

    override fun setupDialogSize(width: Int, height: Int) {
        // The requested width and height are ignored; the dialog is always 335 x 288 dp, converted
        // to pixels.
        super.setupDialogSize(Res.dip2px(activity, 335f), Res.dip2px(activity, 288f))
    }

    override fun showDistributionLogo() {
        val gameLogos = XDConfigManager.getInstance().getXdConfig()?.gameLogos
        // A missing config, a missing list or an empty list all add no logos.
        gameLogos?.let { logos ->
            if (logos.isEmpty()) {
                null
            } else {
                logos
            }
        }?.forEach { logo ->
            val logoContainer = llLogoContainer ?: return@forEach
            val iv = ImageView(activity)
            // Each logo is a 62 x 14 dp image with 20 dp margins on both sides.
            val lp =
                LinearLayout.LayoutParams(Res.dip2px(activity, 62f), Res.dip2px(activity, 14f))
            lp.marginStart = Res.dip2px(activity, 20f)
            lp.marginEnd = Res.dip2px(activity, 20f)
            iv.layoutParams = lp
            TdsImage.get(activity).load(logo).into(iv)

            logoContainer.addView(iv)
        }
    }

    override fun showSignIn(loginEntryList: List<LoginEntryType>?) {
        if (loginEntryList.isNullOrEmpty()) {
            return
        }
        // The first two entries are vertical buttons, the rest go into the horizontal row
        llSignInHorContainer?.visibility =
            if (loginEntryList.size <= 2) View.GONE else View.VISIBLE
        loginEntryList.forEachIndexed { index: Int, quickType: LoginEntryType ->
            if (index < 2) {
                createSignInVerticalButton(quickType, index == 1)
            } else {
                createSignInHorizontalButton(quickType)
            }
        }
    }

    override fun showToast(toast: String?) {
        // The toast is shown only while the activity exists and ActivityUtils reports it alive;
        // otherwise the message is dropped.
        activity?.takeIf { ActivityUtils.isActivityAlive(it) }?.let {
            TDSToastManager.instance().showShortMessage(it, toast)
        }
    }

    companion object {
        const val TAG = "LoginFragment"

        /**
         * The config goes into the arguments bundle for onViewCreated to read back. The callback
         * is kept only in the field, not in the bundle.
         */
        fun newInstance(
            loginEntriesConfig: LoginEntriesConfig,
            callback: CallbackStub<XDGUser>? = null
        ): LoginFragment {
            val fragment = LoginFragment()
            val bundle = Bundle()
            bundle.putParcelable("LoginEntry", loginEntriesConfig)
            fragment.arguments = bundle
            fragment.setCallback(callback)
            return fragment
        }
    }
}
