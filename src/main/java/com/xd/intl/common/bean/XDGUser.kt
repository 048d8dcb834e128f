package com.xd.intl.common.bean

/**
 * The user that the account server returns for a sign-in.
 */
data class XDGUser(
    val id: String? = null,
    val name: String? = null,
    val loginType: String? = null
)
