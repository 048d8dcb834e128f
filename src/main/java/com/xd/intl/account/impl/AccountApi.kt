package com.xd.intl.account.impl

import com.xd.intl.common.bean.XDGUser
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The account server, on XDConfig's serverUrl.
 */
interface AccountApi {
    /**
     * body: "type" (a LoginEntryType's name) and "token" (the sign-in's token or device id).
     */
    @POST("account/sign-in")
    fun signIn(@Body body: Map<String, String>): Observable<XDGUser>
}
