/*
 * The sign-in methods; each name is sent to the server and written to parcels.
 */
package com.xd.intl.common.entities

enum class LoginEntryType {
    TAPTAP,
    GOOGLE,
    GUEST
}
