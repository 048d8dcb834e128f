/*
 * Result callback that takes a value and an error, both nullable.
 */
package com.xd.intl.common.callback

import com.xd.intl.common.base.XDGError

abstract class CallbackStub<T> {
    abstract fun onCallback(t: T?, error: XDGError?)
}
