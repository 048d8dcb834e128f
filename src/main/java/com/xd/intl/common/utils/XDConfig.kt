package com.xd.intl.common.utils

/**
 * The SDK's settings. serverUrl is the account server's base URL, ending in "/".
 */
class XDConfig(
    val serverUrl: String,
    val gameLogos: List<String>? = null,
    val tapSdkConfig: TapSdkConfig? = null
)

class TapSdkConfig(val permissionList: List<String>? = null)
