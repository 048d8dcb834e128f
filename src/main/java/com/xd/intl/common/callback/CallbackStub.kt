package com.xd.intl.common.callback

import com.xd.intl.common.base.XDGError

/**
 * Gets either a result or an error.
 */
abstract class CallbackStub<T> {
    abstract fun onCallback(t: T?, error: XDGError?)
}
