/*
 * Drives sign-in for one activity: the view gets the deduplicated entry list, and a chosen entry
 * becomes a token that is posted to the account server. TAPTAP first passes a consent screen,
 * whose answer returns through a listener on the shared TapSignInConfirmManager. The token is
 * fetched and posted on an I/O thread, and the outcome is handled on the main looper: a user goes
 * to the callback and closes the view, while an error only becomes a toast. unAttachView stops
 * view updates, not callback delivery.
 */
package com.xd.intl.account.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.signin.GoogleSignIn
import com.taptap.sdk.TapTapLogin
import com.xd.intl.account.base.AccountContract
import com.xd.intl.account.entity.LoginEntriesConfig
import com.xd.intl.account.ui.TapTapSignInConfirmActivity
import com.xd.intl.account.ui.TapTapSignInConfirmDialogFragment.ITapSignInConfirmListener
import com.xd.intl.account.utils.TapOneKeySignInHelper
import com.xd.intl.account.utils.TapSignInConfirmManager
import com.xd.intl.common.base.NetRespObserver
import com.xd.intl.common.base.XDGError
import com.xd.intl.common.bean.XDGUser
import com.xd.intl.common.callback.CallbackStub
import com.xd.intl.common.callback.OnNetReqResultListener
import com.xd.intl.common.entities.LoginEntryType
import com.xd.intl.common.utils.GsonUtils
import com.xd.intl.common.utils.Res
import com.xd.intl.common.utils.XDConfigManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class AccountSignInPresenterImpl(
    private val activity: Activity,
    private val callback: CallbackStub<XDGUser>
) {
    private var view: AccountContract.AccountSignInView? = null

    /**
     * Built on first use, inside a sign-in, so it keeps the serverUrl that the config held at that
     * moment.
     */
    private val accountApi by lazy {
        Retrofit.Builder()
            .baseUrl(XDConfigManager.getInstance().xdConfig.serverUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(AccountApi::class.java)
    }

    fun attachView(view: AccountContract.AccountSignInView) {
        this.view = view
    }

    fun unAttachView() {
        view = null
    }

    fun filterLoginEntries(config: LoginEntriesConfig) {
        // distinct keeps first occurrences in order, e.g. TAPTAP, GOOGLE, GUEST, GUEST shows as
        // TAPTAP, GOOGLE, GUEST.
        view?.showSignIn(config.loginEntries.distinct())
    }

    fun login(type: LoginEntryType) {
        when (type) {
            LoginEntryType.TAPTAP -> loginWithTapTap()
            LoginEntryType.GOOGLE -> signIn(type) { GoogleSignIn.getIdToken(activity) }
            LoginEntryType.GUEST -> signIn(type) { getDeviceId() }
        }
    }

    // The consent activity's answer comes back through the manager.
    private fun loginWithTapTap() {
        val manager = TapSignInConfirmManager.instance
        // Registered before the consent activity starts, and both branches remove it before
        // acting.
        manager.registerSignInConfirmListener(object : ITapSignInConfirmListener {
            override fun onOneKeySignIn(permissionArray: Array<String>) {
                manager.removeSignInConfirmListener()
                TapOneKeySignInHelper.clearTapWebAuthCookie()
                signIn(LoginEntryType.TAPTAP) { TapTapLogin.loginWithScopes(permissionArray) }
            }

            override fun onSignInCancel() {
                manager.removeSignInConfirmListener()
                view?.showToast(Res.getStringValue(activity, "tds_authorization_cancel"))
            }
        })
        activity.startActivity(Intent(activity, TapTapSignInConfirmActivity::class.java))
    }

    // The token is got off the main thread; the server's answer comes back on it.
    private fun signIn(type: LoginEntryType, token: () -> String) {
        // fromCallable defers the supplier to subscription, so with subscribeOn(io) even the
        // Google, TapTap or prefs call runs off the main thread.
        Observable.fromCallable { token() }
            .flatMap { accountApi.signIn(mapOf("type" to type.name, "token" to it)) }
            .subscribeOn(Schedulers.io())
            .observeOn(MAIN_THREAD)
            .subscribe(NetRespObserver(object : OnNetReqResultListener<XDGUser> {
                override fun onSuccess(t: XDGUser) {
                    callback.onCallback(t, null)
                    view?.dismissSignIn()
                }

                // There is no callback and no dismiss, so the player can pick another entry.
                override fun onFailure(code: Int, error: XDGError) {
                    view?.showToast(error.msg)
                }
            }))
    }

    // The guest's id, made once and kept.
    private fun getDeviceId(): String {
        val prefs = activity.getSharedPreferences("xd_account", Context.MODE_PRIVATE)
        // A stored value is returned as is, even a blank one; only a missing one is replaced by a
        // new UUID, written with apply.
        return prefs.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
    }

    companion object {
        /**
         * An Executor that posts each task to the main looper, used by observeOn.
         */
        private val MAIN_THREAD = Schedulers.from(Handler(Looper.getMainLooper())::post)
    }
}
