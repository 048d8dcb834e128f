package com.xd.intl.common.utils

import com.xd.intl.common.widget.TDSToastManager

object CheckClickHelper {
    private const val ANTI_SHAKE_INTERVAL = 1000L

    private var lastClickTime = 0L

    /**
     * True, with a short tip, when called again within the interval of the last accepted click.
     */
    @JvmStatic
    fun antiShakeClickWithTips(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < ANTI_SHAKE_INTERVAL) {
            TDSToastManager.instance().showShortMessage(
                LifeUtil.getApp(), Res.getStringValue(LifeUtil.getApp(), "tds_click_too_fast")
            )
            return true
        }
        lastClickTime = now
        return false
    }
}
