/*
 * Receiver for JSON data from a JavaScript call; the string may be null.
 */
package com.xd.intl.common.base

interface ICommonMessageHandler {
    fun onJSJsonDataCall(json: String?)
}
