// Stand-in for the TapTap SDK's region (not served on Maven Central): only the web authorize URL
// whose cookies the account module clears.
package com.taptap.sdk

enum class RegionType(private val authorizeUrl: String) {
    CN("https://taptap.cn.example/authorize");

    fun authorizeUrl(): String = authorizeUrl
}
