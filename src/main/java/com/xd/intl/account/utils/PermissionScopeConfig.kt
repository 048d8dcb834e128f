package com.xd.intl.account.utils

/**
 * One permission in the TapTap consent list. A locked entry can't be changed by the user.
 */
class PermissionScopeConfig(
    val permissionKey: String,
    val description: String?,
    var isSelected: Boolean = true,
    val isLocked: Boolean = true
)
