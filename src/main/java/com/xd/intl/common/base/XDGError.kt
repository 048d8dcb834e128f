package com.xd.intl.common.base

/**
 * An SDK error: a code, a message for the player and a detail for the developer.
 */
class XDGError @JvmOverloads constructor(
    val code: Int,
    val msg: String?,
    val detailMsg: String? = null
) {
    var errorDataMap: Map<String, Any?>? = null
}
