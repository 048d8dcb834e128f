/*
 * Eagerly created singleton that shows a short Android toast with the given text in the given
 * context.
 */
package com.xd.intl.common.widget

import android.content.Context
import android.widget.Toast

class TDSToastManager private constructor() {

    fun showShortMessage(context: Context, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private val INSTANCE = TDSToastManager()

        @JvmStatic
        fun instance(): TDSToastManager = INSTANCE
    }
}
