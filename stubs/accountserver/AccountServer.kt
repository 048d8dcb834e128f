// Stand-in for the account server (a sign-in service): on 127.0.0.1, POST account/sign-in answers
// the user, or 400 for a blank token, 403 for a TapTap token without public_profile.
package accountserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class AccountServer : AutoCloseable {
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/account/sign-in") { exchange ->
            val request = exchange.requestBody.reader().use { gson.fromJson(it, JsonObject::class.java) }
            val type = request.get("type")?.asString.orEmpty()
            val token = request.get("token")?.asString.orEmpty()
            val (status, body) = when {
                token.isBlank() -> 400 to error(40000, "The sign-in token is blank", type)
                type == "TAPTAP" && "public_profile" !in token.substringAfter(':').split(',') ->
                    403 to error(40300, "TapTap did not grant public_profile", type)
                else -> 200 to mapOf(
                    "id" to Integer.toHexString("$type:$token".hashCode()),
                    "name" to "$type player",
                    "loginType" to type
                )
            }
            val bytes = gson.toJson(body).toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    private fun error(code: Int, msg: String, type: String) =
        mapOf("code" to code, "msg" to msg, "detail" to "sign-in refused", "data" to mapOf("type" to type))

    override fun close() {
        server.stop(0)
    }
}
