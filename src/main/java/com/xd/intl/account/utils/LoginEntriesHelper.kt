/*
 * Builds the coloured button for one sign-in entry, either as a full-width row in a vertical list
 * or as a fixed-size tile in a horizontal row, and wires the given click listener onto it.
 */
package com.xd.intl.account.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.xd.intl.common.entities.LoginEntryType
import com.xd.intl.common.utils.Res

object LoginEntriesHelper {

    // A full-width button; all but the last keep a gap below.
    @JvmStatic
    fun createLoginVerView(activity: Activity, type: LoginEntryType, isLast: Boolean, onClick: View.OnClickListener): View {
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Res.dip2px(activity, 44f))
        // The last button gets no bottom margin, so the list ends flush; for example, three
        // entries give two 12 dp gaps.
        if (!isLast) lp.bottomMargin = Res.dip2px(activity, 12f)
        return createEntryButton(activity, type, lp, onClick)
    }

    @JvmStatic
    fun createLoginHorView(activity: Activity, type: LoginEntryType, onClick: View.OnClickListener): View {
        val lp = LinearLayout.LayoutParams(Res.dip2px(activity, 72f), Res.dip2px(activity, 44f))
        lp.marginStart = Res.dip2px(activity, 8f)
        // Equal margins on both sides put 16 dp between neighbouring tiles.
        lp.marginEnd = lp.marginStart
        return createEntryButton(activity, type, lp, onClick)
    }

    private fun createEntryButton(activity: Activity, type: LoginEntryType, lp: LinearLayout.LayoutParams, onClick: View.OnClickListener) =
        Button(activity).apply {
            layoutParams = lp
            // Each type needs a string resource named after its lowercased name; for example,
            // GUEST reads xd_acc_entry_guest.
            text = Res.getStringValue(activity, "xd_acc_entry_" + type.name.lowercase())
            setTextColor(Color.WHITE)
            setBackgroundColor(
                when (type) {
                    LoginEntryType.TAPTAP -> Color.rgb(0, 150, 160)
                    LoginEntryType.GOOGLE -> Color.rgb(50, 100, 200)
                    LoginEntryType.GUEST -> Color.DKGRAY
                }
            )
            setOnClickListener(onClick)
        }
}
