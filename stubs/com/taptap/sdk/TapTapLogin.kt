// Stand-in for the TapTap sign-in service (not served on Maven Central): grants the asked
// permissions at once and answers an access token that carries their keys.
package com.taptap.sdk

object TapTapLogin {
    @JvmStatic
    fun loginWithScopes(scopes: Array<String>): String {
        require(scopes.isNotEmpty()) { "TapTap sign-in: no permission granted" }
        return "taptap:" + scopes.joinToString(",")
    }
}
