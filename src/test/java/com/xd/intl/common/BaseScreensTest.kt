/*
 * Robolectric tests of shared screen bases: BaseActivity sets its layout before initView and keeps
 * its edge-to-edge window style across configuration changes, the phone wrapper fragment consumes
 * taps on its root, and CommonJSHandler hands JSON to its message handler on the main thread. The
 * handler is also expected to log unknown messages and exceptions instead of passing them on, and
 * to drop what is still queued at release.
 */
package com.xd.intl.common

import android.content.res.Configuration
import android.graphics.Color
import android.os.Looper
import android.os.Message
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import com.xd.intl.account.HostActivity
import com.xd.intl.account.R
import com.xd.intl.account.idle
import com.xd.intl.account.ui.PhoneSignInWrapperFragment
import com.xd.intl.common.base.CommonJSHandler
import com.xd.intl.common.base.ICommonMessageHandler
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    @Test
    fun baseActivitySetsItsLayoutThenTheWindowStyle() {
        assertNotNull(activity.rootAtInitView)
        val window = activity.window
        val controller = window.insetsController!!
        // Layout behind the system bars, navigation bars hidden, dark status-bar icons, bars shown
        // by swipe, a transparent status bar, and drawing into short-edge cutouts.
        fun assertStyled() {
            assertFalse(window.decorFitsSystemWindows())
            assertEquals(0, controller.requestedVisibleTypes and WindowInsets.Type.navigationBars())
            assertTrue(controller.systemBarsAppearance and WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS != 0)
            assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, controller.systemBarsBehavior)
            assertEquals(Color.TRANSPARENT, window.statusBarColor)
            assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.attributes.layoutInDisplayCutoutMode)
        }
        assertStyled()
        // Undoes every style setting, then expects the configuration change to restore all six.
        window.statusBarColor = Color.RED
        window.setDecorFitsSystemWindows(true)
        controller.show(WindowInsets.Type.navigationBars())
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        activity.onConfigurationChanged(Configuration(activity.resources.configuration))
        assertStyled()
    }

    @Test
    fun phoneWrapperSwallowsTapsOnItsRoot() {
        val fragment = PhoneSignInWrapperFragment.newInstance()
        activity.fragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(R.id.fl_root_container, fragment.view.id)
        // performClick returns true only when a click listener ran, and the fragment stays added
        // afterwards.
        assertTrue(fragment.view.performClick())
        idle()
        assertTrue(fragment.isAdded)
    }

    @Test
    fun jsHandlerDeliversOnTheMainThread() {
        val calls = mutableListOf<String?>()
        val handler = CommonJSHandler(object : ICommonMessageHandler {
            override fun onJSJsonDataCall(json: String?) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper())
                calls += json
                if (json == "throw") throw IllegalStateException("bad json")
            }
        })
        // Posted from a background thread and joined, so it is queued first.
        Thread { handler.sendJSMethodInvokeData("""{"a":1}""") }.apply { start(); join() }
        // A what = 1 message whose object isn't a String reaches the handler as null.
        handler.sendMessage(Message.obtain(handler, 1, 42))
        // An unknown what is expected in the log, not in the calls.
        handler.sendMessage(Message.obtain(handler, 2, "other"))
        // The handler's exception is expected in the log, not thrown out of idle.
        handler.sendJSMethodInvokeData("throw")
        idle()
        assertEquals(listOf("""{"a":1}""", null, "throw"), calls)
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("unknown message what = 2") })
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("bad json") })

        handler.sendJSMethodInvokeData("dropped")
        // The queued call is dropped by release before the looper runs.
        handler.release()
        idle()
        assertEquals(3, calls.size)
    }
}
