/*
 * Base for the SDK's dialogs: a subclass supplies a layout and an initView hook, and gets a
 * title-less dialog sized to its content whose back key runs onDialogBackPressed.
 */
package com.xd.intl.common.base

import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes

abstract class BaseDialogFragment : DialogFragment() {

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun initView(view: View)

    /**
     * The back key on the dialog lands here.
     */
    open fun onDialogBackPressed() {
        dismissAllowingStateLoss()
    }

    open fun setupDialogSize(width: Int, height: Int) {
        dialog?.window?.setLayout(width, height)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(activity, theme) {
            override fun onBackPressed() {
                // Routes the back key to the overridable hook instead of Dialog's own cancel, so
                // subclasses can report it.
                onDialogBackPressed()
            }
        }.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Closed only by its own buttons or the back key, which report the result.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // initView runs on the freshly inflated view before the framework receives it.
        return inflater.inflate(getLayoutResId(), container, false).also { initView(it) }
    }

    override fun onStart() {
        super.onStart()
        // Applied on every start; subclasses choose another size by overriding setupDialogSize.
        setupDialogSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
