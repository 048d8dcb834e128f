/*
 * Builds the TapTap consent dialog with one check box per permission scope from
 * TapOneKeySignInHelper, and each toggle is written back into that scope's isSelected. Confirm
 * dismisses the dialog and passes the keys still selected to the listener. The close button and
 * the back key both go through onDialogBackPressed, which dismisses the dialog and reports a
 * cancel. The listener is set only by show.
 */
package com.xd.intl.account.ui

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.xd.intl.account.R
import com.xd.intl.account.utils.TapOneKeySignInHelper
import com.xd.intl.common.base.BaseDialogFragment

/**
 * Lists the TapTap permissions with a check box each; confirm sends the checked keys on.
 */
class TapTapSignInConfirmDialogFragment : BaseDialogFragment() {

    interface ITapSignInConfirmListener {
        fun onOneKeySignIn(permissionArray: Array<String>)

        fun onSignInCancel()
    }

    private var listener: ITapSignInConfirmListener? = null

    private val permissionScopeConfigList = TapOneKeySignInHelper.getPermissionScopeConfigList()

    override fun getLayoutResId(): Int {
        return R.layout.xd_acc_dialog_tap_sign_in_confirm
    }

    override fun initView(view: View) {
        val scopeContainer = view.findViewById<LinearLayout>(R.id.ll_scope_container)
        permissionScopeConfigList?.forEach { scope ->
            scopeContainer.addView(CheckBox(activity).apply {
                // A scope without a description shows its raw key, as some_unknown_key does in the
                // tests.
                text = scope.description ?: scope.permissionKey
                isChecked = scope.isSelected
                // Locked scopes stay at their preset check state.
                isEnabled = !scope.isLocked
                setOnCheckedChangeListener { _, isChecked -> scope.isSelected = isChecked }
            })
        }
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            dismissAllowingStateLoss()
            // The dialog is dismissed first, then the result is reported; a null selection from
            // the helper becomes an empty array rather than skipping the call.
            listener?.onOneKeySignIn(
                TapOneKeySignInHelper.getSelectedPermissionsArray(permissionScopeConfigList) ?: emptyArray()
            )
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { onDialogBackPressed() }
    }

    override fun onDialogBackPressed() {
        super.onDialogBackPressed()
        listener?.onSignInCancel()
    }

    companion object {
        const val TAG = "TapTapSignInConfirmDialogFragment"

        @JvmStatic
        fun show(activity: Activity, listener: ITapSignInConfirmListener) {
            TapTapSignInConfirmDialogFragment().also { it.listener = listener }
                .show(activity.fragmentManager, TAG)
        }
    }
}
