/*
 * A request's outcome: a non-null value, or a code and an error.
 */
package com.xd.intl.common.callback

import com.xd.intl.common.base.XDGError

interface OnNetReqResultListener<T> {
    fun onSuccess(t: T)

    fun onFailure(code: Int, error: XDGError)
}
