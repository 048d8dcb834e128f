/*
 * The account server's user; every field is optional and defaults to null.
 */
package com.xd.intl.common.bean

data class XDGUser(
    val id: String? = null,
    val name: String? = null,
    val loginType: String? = null
)
