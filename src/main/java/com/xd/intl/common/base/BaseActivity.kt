/*
 * Base Activity that sets the subclass's layout, applies a full-screen window style and then calls
 * initView. The style hides the navigation bar, makes the status bar transparent with dark icons,
 * and draws content behind the system bars and into short-edge cutouts. The same style is applied
 * again on every configuration change, so subclasses inherit it without further calls.
 */
package com.xd.intl.common.base

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

abstract class BaseActivity: Activity() {

    @get:LayoutRes
    abstract val layoutResId: Int

    abstract fun initView()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        setupWindowStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content is set before initView, so views are already inflated when subclasses look them
        // up.
        setContentView(layoutResId)

        setupWindowStyle()

        initView()

    }

    private fun setupWindowStyle() {
        // Nothing is styled when the activity has no window.
        window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // 处理全面屏边框支持
            WindowCompat.getInsetsController(window, window.decorView)?.apply {
                // 隐藏系统导航栏
                hide(WindowInsetsCompat.Type.navigationBars())
                // 状态栏使用深色文字图标
                isAppearanceLightStatusBars = true
                // Hidden navigation bars reappear only briefly when the user swipes from the edge.
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            window.statusBarColor = Color.TRANSPARENT
            // Cutout mode needs API 28 or later; older devices keep their default cutout handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.attributes = window.attributes?.apply {
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        }
    }

}
