/*
 * Builds the TapTap permission scopes requested at sign-in and clears the sign-in web cookies.
 * getXDConfigTapPermissionList reads scope keys from XDConfigManager. getPermissionScopeConfigList
 * pairs each key with a localized description from permissionConfig to make PermissionScopeConfig
 * entries. getSelectedPermissionsArray reduces those entries back to the keys whose isSelected is
 * true. permissionConfig is resolved lazily on first access, so LifeUtil.getApp() must be able to
 * return the app by then.
 */
package com.xd.intl.account.utils

import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.taptap.sdk.RegionType
import com.xd.intl.common.utils.LifeUtil
import com.xd.intl.common.utils.Res
import com.xd.intl.common.utils.TDSLogger
import com.xd.intl.common.utils.XDConfigManager
import java.util.Vector

internal object TapOneKeySignInHelper {

    private const val SCOPE_PHONE = "phone"
    /**
     * 权限配置 (权限key 与权限描述)
     */
    private val permissionConfig: Map<String, String> by lazy {
        // A linked map keeps insertion order; all descriptions are fetched once, when the map is
        // first accessed.
        linkedMapOf(
            "public_profile" to Res.getStringValue(LifeUtil.getApp(), "tapsdk_scope_public_profile"),
            "user_friends" to Res.getStringValue(LifeUtil.getApp(), "tapsdk_scope_user_friends"),
            "user_post" to Res.getStringValue(LifeUtil.getApp(), "tapsdk_scope_post"),
            "user_bound_phone" to Res.getStringValue(LifeUtil.getApp(), "tapsdk_scope_bound_phone"),
            "user_identity" to Res.getStringValue(LifeUtil.getApp(), "tapsdk_scope_identity"),
            "user_stat_info" to Res.getStringValue(LifeUtil.getApp(), "tapsdk_scope_stat_info"),
            "user_benefit" to Res.getStringValue(LifeUtil.getApp(), "tapsdk_scope_benefit"),
            "user_device_add" to Res.getStringValue(LifeUtil.getApp(), "tapsdk_scope_device_add"),
            "user_device_offline" to Res.getStringValue(LifeUtil.getApp(), "tapsdk_scope_device_offline"),
            "userinfo.readonly" to Res.getStringValue(LifeUtil.getApp(), "tapsdk_scope_tap_userinfo_readonly"),
            SCOPE_PHONE to Res.getStringValue(LifeUtil.getApp(), "tapsdk_scope_phone")
        )
    }

    /**
     * 获取申请的权限数组，未配置时默认为 public_profile
     */
    @JvmStatic
    fun getXDConfigTapPermissionList(): Array<String> =
        XDConfigManager.getInstance().xdConfig?.tapSdkConfig?.permissionList.let {
            // An empty configured list falls back the same way null does, so [] becomes
            // ["public_profile"].
            if (!it.isNullOrEmpty()) {
                it.toTypedArray()
            } else {
                null
            }
        }
            ?: arrayOf("public_profile")

    /**
     * 申请权限选中状态描述
     * @return 申请权限配置列表
     */
    @JvmStatic
    fun getPermissionScopeConfigList(permissionKeyList: Array<String>? = getXDConfigTapPermissionList()): List<PermissionScopeConfig>? {
        // Null only arrives when a caller passes it explicitly, because the default argument never
        // yields null.
        if (permissionKeyList == null) {
            return null
        }
        return ArrayList<PermissionScopeConfig>(permissionKeyList.size).apply {
            permissionKeyList.forEach { permissionKey ->
                if ("public_profile" == permissionKey) {
                    // public_profile always gets an entry with isLocked set to false, whether or
                    // not it is in the config.
                    add(PermissionScopeConfig(permissionKey, permissionConfig[permissionKey], isLocked = false))
                } else {
                    if (permissionConfig.containsKey(permissionKey)) {
                        add(PermissionScopeConfig(permissionKey, permissionConfig[permissionKey]))
                    } else {
                        // A key absent from permissionConfig still yields an entry, with a null
                        // description and false as the third argument; for example "custom_scope"
                        // gives PermissionScopeConfig("custom_scope", null, false).
                        add(PermissionScopeConfig(permissionKey, permissionConfig[permissionKey], false))
                    }
                }
            }
        }
    }


    @JvmStatic
    fun getSelectedPermissionsArray(permissionScopeConfigList:  List<PermissionScopeConfig>?): Array<String>? {
        if (permissionScopeConfigList == null) {
            return null
        }

        // Input order is kept, and a list with nothing selected gives an empty array rather than
        // null.
        return permissionScopeConfigList.filter {
            it.isSelected
        }.map {
            it.permissionKey
        }.toTypedArray()
    }

    @JvmStatic
    fun clearTapWebAuthCookie() {
        // Any exception is swallowed without logging, including one raised when there is no cookie
        // string for the URL.
        runCatching {
            // Only cookies for the CN region's authorize URL are targeted by name.
            val authUrl = RegionType.CN.authorizeUrl()
            val cookieManager: CookieManager = CookieManager.getInstance()
            val cookieSyncManager: CookieSyncManager =
                CookieSyncManager.createInstance(LifeUtil.getApp().applicationContext)
            val cookies =
                cookieManager.getCookie(authUrl).split(";")
            // Each name is the text before the first "="; for example "a=1; b=2" gives ["a", "b"].
            val cookieNameList = Vector<String>(cookies.size).apply {
                cookies.forEach { cookie ->
                    add(cookie.trim().split("=")[0])
                }
            }
            // Each named cookie is overwritten with an empty value before the asynchronous
            // removeAllCookies runs.
            cookieNameList.forEach { cookieName ->
                cookieManager.setCookie(authUrl, "$cookieName=")
            }
            cookieManager.removeAllCookies { success ->
                TDSLogger.i("TapOneKeySignInHelper clearTapWebAuthCookie: remove all cookies success: $success")
            }
            // Flushes the cookie changes through the legacy sync manager after removal has been
            // requested.
            cookieSyncManager.sync()
        }

    }
}
