/*
 * Robolectric tests of the TapTap path: tapping the entry starts the consent activity, its dialog
 * lists the configured permissions, and its confirm or close decides what the sign-in dialog and
 * the callback see. openConsent builds that activity by hand from the recorded intent, since
 * Robolectric only records started activities. The last test checks how TapOneKeySignInHelper
 * builds and filters the permission list.
 */
package com.xd.intl.account

import android.view.View
import android.webkit.CookieManager
import android.widget.CheckBox
import android.widget.LinearLayout
import com.taptap.sdk.RegionType
import com.xd.intl.account.ui.TapTapSignInConfirmActivity
import com.xd.intl.account.ui.TapTapSignInConfirmDialogFragment
import com.xd.intl.account.utils.TapOneKeySignInHelper
import com.xd.intl.account.utils.TapSignInConfirmManager
import com.xd.intl.common.entities.LoginEntryType.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TapTapSignInTest : SignInTestBase() {

    private lateinit var consent: TapTapSignInConfirmActivity
    private lateinit var boxes: List<CheckBox>

    /** Taps the TAPTAP entry and creates the consent activity as Android would. */
    private fun openConsent(): View {
        showLogin(TAPTAP, GUEST).entries(R.id.ll_sign_in_ver_container).getChildAt(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TapTapSignInConfirmActivity::class.java.name, intent.component!!.className)
        consent = Robolectric.buildActivity(TapTapSignInConfirmActivity::class.java, intent).setup().get()
        val view = consent.fragmentManager.findFragmentByTag(TapTapSignInConfirmDialogFragment.TAG).view
        val list = view.findViewById<LinearLayout>(R.id.ll_scope_container)
        boxes = (0 until list.childCount).map { list.getChildAt(it) as CheckBox }
        return view
    }

    @Test
    fun confirmSignsInWithTheCheckedPermissions() {
        setConfig(permissions = listOf("public_profile", "user_friends", "some_unknown_key"))
        val authUrl = RegionType.CN.authorizeUrl()
        // A cookie on the authorize URL, which confirming is expected to clear.
        CookieManager.getInstance().setCookie(authUrl, "session=1")
        val view = openConsent()
        // Known keys get readable labels, and the unknown key shows as itself.
        assertEquals(listOf("Public profile", "Friends", "some_unknown_key"), boxes.map { it.text.toString() })
        // The unknown key starts unchecked and, like user_friends, can't be toggled; only
        // public_profile is enabled.
        assertEquals(listOf(true, true, false), boxes.map { it.isChecked })
        assertEquals(listOf(true, false, false), boxes.map { it.isEnabled })

        view.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(consent.isFinishing)
        // Confirm went through onOneKeySignIn, which removed the presenter's listener before
        // signing in.
        assertNull(TapSignInConfirmManager.instance.tapSignInConfirmListener)
        assertTrue(CookieManager.getInstance().getCookie(authUrl).isNullOrEmpty())
        idleUntil { results.isNotEmpty() }
        assertEquals("TAPTAP", results[0].first!!.loginType)
        assertFalse(isLoginShown())
    }

    @Test
    fun withoutPublicProfileTheServerRefuses() {
        setConfig(permissions = listOf("public_profile", "user_friends"))
        val view = openConsent()
        // Unchecks public_profile, the only enabled box, so the server's refusal shows as a toast
        // and the dialog stays.
        boxes[0].performClick()
        view.findViewById<View>(R.id.btn_confirm).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "TapTap did not grant public_profile" }
        assertTrue(results.isEmpty())
        assertTrue(isLoginShown())
    }

    @Test
    fun closeCancelsAndKeepsTheSignInDialog() {
        openConsent().findViewById<View>(R.id.iv_close).performClick()
        idle()
        assertTrue(consent.isFinishing)
        assertNull(TapSignInConfirmManager.instance.tapSignInConfirmListener)
        // The presenter's cancel toast appears, while the sign-in dialog stays open for another
        // choice and no callback fires.
        assertEquals("Sign-in canceled", ShadowToast.getTextOfLatestToast())
        assertTrue(results.isEmpty())
        assertTrue(isLoginShown())
    }

    @Test
    fun permissionListRules() {
        // With no permission list configured, only public_profile is offered, selected and
        // unlocked.
        val default = TapOneKeySignInHelper.getPermissionScopeConfigList()!!.single()
        assertEquals("public_profile", default.permissionKey)
        assertTrue(default.isSelected && !default.isLocked)

        val list = TapOneKeySignInHelper.getPermissionScopeConfigList(arrayOf("user_post", "public_profile", "user_post"))!!
        // Keys keep their given order and their duplicates.
        assertEquals(listOf("user_post", "public_profile", "user_post"), list.map { it.permissionKey })
        list[1].isSelected = false
        // Only the deselected key drops out, and both user_post copies remain.
        assertArrayEquals(arrayOf("user_post", "user_post"), TapOneKeySignInHelper.getSelectedPermissionsArray(list))
    }
}
