/*
 * Unit tests of how NetRespObserver turns responses and errors into listener calls. An HTTP error
 * arriving through onNext or as an HttpException is reported with its status and with the code,
 * msg, detail and data parsed from the JSON body, and a successful response goes to onSuccess.
 * Unparseable fields fall back to 1028 and the safe-retry string, and an IOException gives 1029.
 */
package com.xd.intl.common

import com.xd.intl.common.base.NetRespObserver
import com.xd.intl.common.base.XDGError
import com.xd.intl.common.callback.OnNetReqResultListener
import com.xd.intl.common.utils.LifeUtil
import com.xd.intl.common.utils.Res
import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class NetRespObserverTest {
    private val failures = mutableListOf<Pair<Int, XDGError>>()
    private var success: Response<String>? = null
    private val observer = NetRespObserver(object : OnNetReqResultListener<Response<String>> {
        override fun onSuccess(t: Response<String>) {
            success = t
        }

        override fun onFailure(code: Int, error: XDGError) {
            failures += code to error
        }
    })

    private fun errorResponse(status: Int, body: String): Response<String> =
        Response.error(status, ResponseBody.create(MediaType.get("application/json"), body))

    @Before
    fun startSdk() = LifeUtil.init(RuntimeEnvironment.getApplication())

    @Test
    fun errorBodyGivesCodeMessageDetailAndData() {
        // The data object mixes numbers, strings, booleans, objects, arrays and null to show how
        // each is converted.
        observer.onNext(errorResponse(403, """{"code":40023,"msg":"m","detail":"d",
            "data":{"n":1,"s":"x","b":true,"o":{"k":"v"},"l":[{"k":2}],"e":[],"z":null}}"""))
        observer.onNext(Response.success("ok"))
        val (status, error) = failures.single()
        assertEquals(listOf(403, 40023, "m", "d"), listOf(status, error.code, error.msg, error.detailMsg))
        val data = error.errorDataMap!!
        // The empty array e is left out, while the null z is kept.
        assertEquals(setOf("n", "s", "b", "o", "l", "z"), data.keys)
        assertEquals(1, (data["n"] as Number).toInt())
        assertEquals(true, data["b"])
        assertEquals(mapOf("k" to "v"), data["o"])
        // Arrays come back as Kotlin arrays, their objects as maps, and numbers as Number.
        assertEquals(2, (((data["l"] as Array<*>)[0] as Map<*, *>)["k"] as Number).toInt())
        assertEquals("ok", success!!.body())
    }

    @Test
    fun unreadableBodiesKeepTheDefaults() {
        val retry = Res.getStringValue(RuntimeEnvironment.getApplication(), "tds_network_error_safe_retry")
        observer.onError(HttpException(errorResponse(500, """{"code":"x","msg":"m"}""")))
        observer.onNext(errorResponse(400, """{"code":7,"data":{"ids":[1,2]}}"""))
        val (first, second) = failures
        // A non-numeric code falls back to 1028 and the message to the safe-retry string, even
        // though msg m was given.
        assertEquals(listOf(500, 1028, retry), listOf(first.first, first.second.code, first.second.msg))
        assertEquals(listOf(7, retry), listOf(second.second.code, second.second.detailMsg))
        // A data object whose array holds plain numbers yields no map at all.
        assertNull(second.second.errorDataMap)
    }

    @Test
    fun otherFailures() {
        observer.onError(IOException("offline"))
        observer.onError(IllegalStateException("broken"))
        assertEquals(listOf(1029 to "offline", 1028 to "broken"), failures.map { it.second.code to it.second.msg })
        // With no HTTP response, the status argument repeats the error code.
        assertEquals(listOf(1029, 1028), failures.map { it.first })
    }
}
