/*
 * Moves JSON strings from any thread onto the main looper and delivers them to an
 * ICommonMessageHandler held only through a weak reference. sendJSMethodInvokeData queues the
 * string, handleMessage unwraps it and calls onJSJsonDataCall, and release drops everything still
 * queued. Because the reference is weak, pending messages do not keep the target alive.
 */
package com.xd.intl.common.base

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.xd.intl.common.utils.TDSLogger
import java.lang.ref.WeakReference

/**
 * @Description: 通用MessageJS处理器，防止内存泄漏
 */
class CommonJSHandler<T : ICommonMessageHandler> internal constructor(reference: T) : Handler(Looper.getMainLooper()) {

    companion object {
        private const val MSG_WHAT = 1
    }


    private val weakReference: WeakReference<T> = WeakReference(reference)

    override fun handleMessage(msg: Message) {
        // If the target has been garbage-collected, the message is dropped without logging.
        val reference = weakReference.get() ?: return
        // A message whose what differs from MSG_WHAT is logged as unknown instead of being
        // delivered.
        reference.takeIf {
            msg.what == MSG_WHAT
        }?.let {
            try {
                // An obj that is not a String reaches the target as null, and exceptions thrown by
                // the target are logged rather than rethrown.
                it.onJSJsonDataCall(msg.obj as? String)
            } catch (e: Exception) {
                TDSLogger.e("call Message result error: ${e.message}")
            }
        } ?: run {
            TDSLogger.w("handle js Message: unknown message what = ${msg.what}")
        }
    }

    fun release() {
        this.removeCallbacksAndMessages(null)
    }

    fun sendJSMethodInvokeData(jsonStr: String?) {
        // Takes a pooled Message where one is available.
        val msg = Message.obtain()
        msg.what = MSG_WHAT
        msg.obj = jsonStr
        sendMessage(msg)
    }


}
