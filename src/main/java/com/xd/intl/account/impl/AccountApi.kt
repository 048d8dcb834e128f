package com.xd.intl.account.impl

import com.xd.intl.common.bean.XDGUser
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The account server, at XDConfig's serverUrl. The body holds "type" (a LoginEntryType) and "token".
 */
interface AccountApi {
    @POST("account/sign-in")
    fun signIn(@Body body: Map<String, String>): Observable<XDGUser>
}
