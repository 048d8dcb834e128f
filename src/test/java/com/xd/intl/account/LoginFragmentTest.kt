/*
 * Robolectric tests of the sign-in dialog as the game sees it: which containers hold the entry
 * buttons, the logo strip, and what the callback receives. The guest, Google and server-error
 * paths run against SignInTestBase's account server, and the close and back paths check the cancel
 * result.
 */
package com.xd.intl.account

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.xd.intl.common.entities.LoginEntryType.*
import com.xd.intl.common.utils.Res
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest : SignInTestBase() {

    @Test
    fun guestSignInDeliversTheServersUserOnceAndCloses() {
        val logo = javaClass.getResource("/logo.png")!!.toString()
        setConfig(logos = listOf(logo, logo))
        val dialog = showLogin(TAPTAP, GOOGLE, GUEST, GUEST)
        // Four requested entries become three after deduplication: two go in the vertical list and
        // one in the horizontal row.
        assertEquals(2, dialog.entries(R.id.ll_sign_in_ver_container).childCount)
        val row = dialog.entries(R.id.ll_sign_in_hor_container)
        assertEquals(View.VISIBLE, row.visibility)
        assertEquals(1, row.childCount)
        val logos = dialog.entries(R.id.ll_logo_container)
        assertEquals(2, logos.childCount)
        // The logos arrive after the dialog is shown, so the looper is pumped until both image
        // views have a drawable.
        idleUntil { (0..1).all { (logos.getChildAt(it) as ImageView).drawable != null } }
        val logoView = logos.getChildAt(0) as ImageView
        assertEquals(62, (logoView.drawable as BitmapDrawable).bitmap.width)
        assertEquals(Res.dip2px(activity, 62f), logoView.layoutParams.width)

        row.getChildAt(0).performClick()
        // The immediate second click is refused with a too-fast toast.
        row.getChildAt(0).performClick()
        assertEquals("Too fast, try again", ShadowToast.getTextOfLatestToast())
        idleUntil { results.isNotEmpty() }
        // This gives a second request time to return, so a size of one proves that only one
        // request was sent.
        Thread.sleep(300)
        idle()
        assertEquals(1, results.size)
        val (user, error) = results[0]
        assertEquals("GUEST", user!!.loginType)
        assertNull(error)
        assertTrue(!isLoginShown())

        val again = showLogin(GUEST, GOOGLE)
        // With only two entries the horizontal row is hidden, and the first vertical button is
        // GUEST.
        assertEquals(View.GONE, again.entries(R.id.ll_sign_in_hor_container).visibility)
        again.entries(R.id.ll_sign_in_ver_container).getChildAt(0).performClick()
        idleUntil { results.size == 2 }
        // Expects an equal user, which relies on getDeviceId returning the saved id.
        assertEquals(user, results[1].first)
    }

    @Test
    fun googleSignInWithoutLogos() {
        val dialog = showLogin(GOOGLE)
        assertEquals(0, dialog.entries(R.id.ll_logo_container).childCount)
        dialog.entries(R.id.ll_sign_in_ver_container).getChildAt(0).performClick()
        idleUntil { results.isNotEmpty() }
        assertEquals("GOOGLE", results[0].first!!.loginType)
        assertTrue(!isLoginShown())
    }

    @Test
    fun serverErrorShowsItsMessageAndKeepsTheDialog() {
        // A blank but present id is sent as the token, since getDeviceId creates one only when
        // none is stored.
        activity.getSharedPreferences("xd_account", Context.MODE_PRIVATE).edit().putString("device_id", " ").commit()
        showLogin(GUEST).entries(R.id.ll_sign_in_ver_container).getChildAt(0).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "The sign-in token is blank" }
        assertTrue(results.isEmpty())
        assertTrue(isLoginShown())
    }

    @Test
    fun closeAndBackCancelWith4099() {
        showLogin(GUEST).view.findViewById<View>(R.id.iv_close).performClick()
        idle()
        assertTrue(!isLoginShown())
        showLogin(GUEST).dialog.onBackPressed()
        idle()
        assertTrue(!isLoginShown())
        assertEquals(2, results.size)
        results.forEach { (user, error) ->
            assertNull(user)
            assertEquals(4099, error!!.code)
            assertEquals("Sign-in canceled", error.msg)
        }
    }
}
