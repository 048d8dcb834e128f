// Stand-in for androidx.core's window helpers (not served on Maven Central): only what
// BaseActivity calls, each handing on to the platform's API 30+ calls.
package androidx.core.view

import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController

/**
 * Calls go straight to the platform's API 30 methods, and getInsetsController ignores its view,
 * unlike androidx.core, which also supports older API levels.
 */
object WindowCompat {
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows)
    }

    @JvmStatic
    fun getInsetsController(window: Window, view: View): WindowInsetsControllerCompat? =
        window.insetsController?.let { WindowInsetsControllerCompat(it) }
}

class WindowInsetsCompat {
    object Type {
        @JvmStatic
        fun navigationBars(): Int = WindowInsets.Type.navigationBars()
    }
}

class WindowInsetsControllerCompat(private val controller: WindowInsetsController) {
    fun hide(types: Int) {
        controller.hide(types)
    }

    var isAppearanceLightStatusBars: Boolean
        get() = controller.systemBarsAppearance and LIGHT_STATUS_BARS != 0
        set(value) = controller.setSystemBarsAppearance(if (value) LIGHT_STATUS_BARS else 0, LIGHT_STATUS_BARS)

    var systemBarsBehavior: Int
        get() = controller.systemBarsBehavior
        set(value) {
            controller.systemBarsBehavior = value
        }

    companion object {
        const val BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        private const val LIGHT_STATUS_BARS = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
    }
}
