// The example: the game's side, which starts the SDK and shows the sign-in dialog.
// Run: mvn -q test -Dtest=LoginExample
package com.xd.intl.example

import accountserver.AccountServer
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import com.xd.intl.account.R
import com.xd.intl.account.idle
import com.xd.intl.account.idleUntil
import com.xd.intl.account.entity.LoginEntriesConfig
import com.xd.intl.account.ui.LoginFragment
import com.xd.intl.common.base.BaseActivity
import com.xd.intl.common.base.XDGError
import com.xd.intl.common.bean.XDGUser
import com.xd.intl.common.callback.CallbackStub
import com.xd.intl.common.entities.LoginEntryType
import com.xd.intl.common.utils.LifeUtil
import com.xd.intl.common.utils.XDConfig
import com.xd.intl.common.utils.XDConfigManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The game's screen. */
class GameActivity : BaseActivity() {
    override val layoutResId = R.layout.fragment_phone_sign_in_wrapper

    override fun initView() {
        LifeUtil.init(application)
        // serverUrl comes from the intent extra that LoginExample sets, and `!!` throws
        // NullPointerException if the screen is started without it; a missing /logo.png test
        // resource throws the same way.
        XDConfigManager.getInstance().xdConfig = XDConfig(
            intent.getStringExtra("serverUrl")!!,
            listOf(javaClass.getResource("/logo.png")!!.toString())
        )
        // The entries are offered in the order TapTap, Google, Guest; LoginExample clicks the last
        // button it collects and expects that to be Guest.
        LoginFragment.newInstance(
            LoginEntriesConfig(listOf(LoginEntryType.TAPTAP, LoginEntryType.GOOGLE, LoginEntryType.GUEST)),
            object : CallbackStub<XDGUser>() {
                // Either argument can be null, so the line prints "null" for an absent user, or
                // for the code and message when there is no error.
                override fun onCallback(t: XDGUser?, error: XDGError?) {
                    println("Callback: user $t, error ${error?.code} ${error?.msg}")
                }
            }
        ).show(fragmentManager, LoginFragment.TAG)
    }
}

/** Starts the account server stand-in, launches the game's screen and prints the entries it shows. */
@RunWith(RobolectricTestRunner::class)
class LoginExample {
    /**
     * The server is closed when the test ends, whether it passes or throws, because `use` wraps
     * the whole body; the test's result is whatever `use` returns.
     */
    @Test
    fun run() = AccountServer().use { server ->
        val intent = Intent().putExtra("serverUrl", server.url)
        // setup() drives the activity through create, start and resume, so initView has already
        // shown the fragment when get() returns.
        val activity = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
        // Runs before the lookup below, which reads the fragment's view.
        idle()
        val view = activity.fragmentManager.findFragmentByTag(LoginFragment.TAG).view
        // Buttons from the vertical container come first, then those from the horizontal one, each
        // in child order; a child that is not a Button makes the cast throw ClassCastException.
        val entries = listOf(R.id.ll_sign_in_ver_container, R.id.ll_sign_in_hor_container)
            .map { view.findViewById<LinearLayout>(it) }
            .flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) as Button } }
        entries.forEach { println("Entry: ${it.text}") }
        // A player's tap on Guest: the callback prints the user.
        entries.last().performClick()
        // The test ends only once no fragment is registered under LoginFragment.TAG.
        idleUntil { activity.fragmentManager.findFragmentByTag(LoginFragment.TAG) == null }
    }
}
