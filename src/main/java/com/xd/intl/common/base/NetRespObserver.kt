/*
 * Adapts an RxJava stream of network results to an optional OnNetReqResultListener. onNext
 * forwards values to onSuccess, except an unsuccessful retrofit Response, which goes to onFailure.
 * onError sorts throwables into HTTP, I/O and other failures. parseResponseBody turns a JSON error
 * body's code, msg, detail and data fields into an XDGError. parseErrorData and parseJsonPrimitive
 * convert the data object into nested maps and plain values. With no listener, every result is
 * dropped.
 */
package com.xd.intl.common.base

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.xd.intl.common.callback.OnNetReqResultListener
import com.xd.intl.common.utils.EnvHelper
import com.xd.intl.common.utils.GsonUtils
import com.xd.intl.common.utils.LifeUtil
import com.xd.intl.common.utils.Res
import com.xd.intl.common.utils.TDSLogger
import io.reactivex.observers.DisposableObserver
import java.io.IOException
import retrofit2.HttpException
import retrofit2.Response

/**
 * @Description: 网络请求回调的观察者
 */
internal class NetRespObserver<T: Any>(
    private val listener: OnNetReqResultListener<T>? = null
): DisposableObserver<T>() {

    companion object {
        const val UNAUTHORIZED_ERROR_CODE = 401  // 未授权错误码

        const val NET_UNKNOWN_ERROR_CODE = 1028          // 未知网络错误
        const val BAD_NETWORK_ERROR_CODE = 1029         // 网络异常错误

        const val ANTI_ADDICTION_PAY_LIMIT_BIZ_CODE = 42902

        const val ANTI_ADDICTION_NO_REAL_NAME = 40023

        @JvmStatic
        fun parseResponseBody(response: Response<*>?): XDGError {
            // Without a readable body the result is code 1028, with the localized retry text as
            // both msg and detail.
            var errCode: Int = NET_UNKNOWN_ERROR_CODE
            var detailMsg = Res.getStringValue(LifeUtil.getApp(), "tds_network_error_safe_retry")
            var msg = detailMsg
            var errData: Map<String, Any?>? = null
            // A null response or a missing error body skips parsing entirely.
            response?.errorBody()?.let {
                GsonUtils.getGson().newJsonReader(it.charStream()).let { jsonReader ->
                    try {
                        // A failure here keeps the fields already read; for example, a numeric
                        // code followed by an object msg keeps the code and the default msg.
                        GsonUtils.getGson().fromJson<JsonObject>(jsonReader, JsonObject::class.java)?.let { respJson ->
                            respJson.get("code")?.let { c ->
                                errCode = c.asInt
                            }
                            respJson.get("msg")?.let { m ->
                                msg = m.asString ?: msg
                            }
                            // The inner try stops a bad detail or data field from discarding the
                            // code and msg already read.
                            try {
                                respJson.get("detail")?.asString?.let { dMsg ->
                                    detailMsg = dMsg
                                }
                                // data is used only when it is a JSON object; arrays and
                                // primitives leave errorDataMap null.
                                respJson.get("data")?.takeIf { data ->
                                    data.isJsonObject
                                }?.asJsonObject?.let { o ->
                                    errData = parseErrorData(o)
                                }
                            } catch (e: Exception) {
                                TDSLogger.w("parseResponseBody error: $e")
                            }
                        }
                    } catch (e: Exception) {
                        TDSLogger.w("parseResponseBody error: $e")
                    }
                }
            }

            // errorDataMap is assigned after construction, so it stays null whenever data was
            // absent or could not be parsed.
            return XDGError(errCode, msg, detailMsg).also {
                it.errorDataMap = errData
            }
        }

        /**
         * Returns null for an empty object and on any exception, so one bad value discards the
         * whole map being built.
         */
        private fun parseErrorData(jsonObject: JsonObject): Map<String, Any?>? {
            return try {
                if (jsonObject.entrySet().isNotEmpty()) {
                    HashMap<String, Any?>(jsonObject.size()).apply {
                        jsonObject.entrySet().forEach {
                            val key = it.key
                            it.value.let { value ->
                                if (value.isJsonObject) {
                                    // A nested empty object is stored under its key as null.
                                    this[key] = parseErrorData(value.asJsonObject)
                                } else if (value.isJsonArray) {
                                    val jsonArray = value.asJsonArray
                                    // An empty array adds no key at all.
                                    if (jsonArray.size() > 0) {
                                        // Every element must be a JSON object; [1, 2] makes
                                        // asJsonObject throw, and this map then comes back as
                                        // null.
                                        this[key] = Array<Any?>(jsonArray.size()) { index ->
                                            parseErrorData(jsonArray[index].asJsonObject)
                                        }
                                    }
                                } else if (value.isJsonPrimitive) {
                                    this[key] = parseJsonPrimitive(value.asJsonPrimitive)
                                } else {
                                    // JSON null is stored as Gson's JsonNull instance, not as
                                    // Kotlin null.
                                    this[key] = value.asJsonNull
                                }
                            }
                        }
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                TDSLogger.w("parse error data failed: $e")
                null
            }
        }

        /**
         * Strings, numbers and booleans are returned as String, Number and Boolean; a number stays
         * a Number and is not narrowed to Int or Double.
         */
        private fun parseJsonPrimitive(jsonPrimitive: JsonPrimitive?): Any? {
            jsonPrimitive?.let {
                return if (it.isString) {
                    it.asString
                } else if (it.isNumber) {
                    it.asNumber
                } else if (it.isBoolean) {
                    it.asBoolean
                } else {
                    null
                }
            }

            return null
        }

    }


    /**
     * Completion sends nothing to the listener; results reach it only through onNext and onError.
     */
    override fun onComplete() {

    }

    /**
     * The stack trace prints only in debuggable logging, but the error is always logged.
     */
    override fun onError(th: Throwable) {
        if (EnvHelper.isLogDebuggable()) {
            th.printStackTrace()
        }
        TDSLogger.e("onNetResponse error: $th")
        if (th is HttpException) {
            // The HTTP status goes first, while the XDGError carries the body's code; for example,
            // status 401 with body code 40023 gives onFailure(401, XDGError(40023, ...)).
            listener?.onFailure(th.code(), parseResponseBody(th.response()))
        } else if (th is IOException) {
            // I/O failures such as timeouts or refused connections map to 1029 with the
            // throwable's message.
            listener?.onFailure(BAD_NETWORK_ERROR_CODE, XDGError(BAD_NETWORK_ERROR_CODE, th.message))
        } else {
            listener?.onFailure(NET_UNKNOWN_ERROR_CODE, XDGError(NET_UNKNOWN_ERROR_CODE, th.message))
        }
    }

    override fun onNext(t: T) {
        // A successful Response is passed to onSuccess whole, and values that are not a Response
        // go through unchanged.
        if (t is Response<*>) {
            if (!t.isSuccessful) {
                listener?.onFailure(t.code(), parseResponseBody(t))
                return
            }

        }
        listener?.onSuccess(t)

    }

}
