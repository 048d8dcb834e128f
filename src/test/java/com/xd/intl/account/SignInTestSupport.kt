/*
 * Shared test setup: a host activity built on BaseActivity, helpers that pump Robolectric's main
 * looper, and a base class that points the SDK at a fresh account server and opens the sign-in
 * dialog with a recording callback. Each test gets its own server, which is closed afterwards, and
 * the results list records every callback in order.
 */
package com.xd.intl.account

import accountserver.AccountServer
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.xd.intl.account.entity.LoginEntriesConfig
import com.xd.intl.account.ui.LoginFragment
import com.xd.intl.common.base.BaseActivity
import com.xd.intl.common.base.XDGError
import com.xd.intl.common.bean.XDGUser
import com.xd.intl.common.callback.CallbackStub
import com.xd.intl.common.entities.LoginEntryType
import com.xd.intl.common.utils.LifeUtil
import com.xd.intl.common.utils.TapSdkConfig
import com.xd.intl.common.utils.XDConfig
import com.xd.intl.common.utils.XDConfigManager
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A game's screen: the SDK's BaseActivity over a plain layout. */
class HostActivity : BaseActivity() {
    var rootAtInitView: View? = null

    override val layoutResId = R.layout.fragment_phone_sign_in_wrapper

    override fun initView() {
        // Looked up at initView time, so tests can check that the layout was already set by then.
        rootAtInitView = findViewById(R.id.fl_root_container)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds. */
fun idleUntil(condition: () -> Boolean) {
    // Ten seconds, after which check throws and fails the test.
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        // Sleeps between checks so work on I/O threads can finish before the next pump.
        Thread.sleep(10)
        idle()
    }
}

/** The SDK started against the server stand-in, and the game's sign-in dialog. */
abstract class SignInTestBase {
    val server = AccountServer()
    val results = mutableListOf<Pair<XDGUser?, XDGError?>>()
    lateinit var activity: HostActivity

    @Before
    fun startSdk() {
        LifeUtil.init(RuntimeEnvironment.getApplication())
        setConfig()
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    @After
    fun stopServer() = server.close()

    fun setConfig(permissions: List<String>? = null, logos: List<String>? = null) {
        // Replaces the whole config; the presenter reads serverUrl only when it first builds its
        // API client.
        XDConfigManager.getInstance().xdConfig = XDConfig(server.url, logos, TapSdkConfig(permissions))
    }

    fun showLogin(vararg entries: LoginEntryType): LoginFragment {
        val fragment = LoginFragment.newInstance(LoginEntriesConfig(entries.toList()), object : CallbackStub<XDGUser>() {
            override fun onCallback(t: XDGUser?, error: XDGError?) {
                results += t to error
            }
        })
        fragment.show(activity.fragmentManager, LoginFragment.TAG)
        // Runs the pending transaction so the fragment's view exists when it is returned.
        idle()
        return fragment
    }

    fun LoginFragment.entries(id: Int): LinearLayout = view.findViewById(id)

    fun isLoginShown() = activity.fragmentManager.findFragmentByTag(LoginFragment.TAG) != null
}
