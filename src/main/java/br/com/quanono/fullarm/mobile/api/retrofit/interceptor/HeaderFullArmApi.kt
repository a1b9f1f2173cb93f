package br.com.quanono.fullarm.mobile.api.retrofit.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every call to the API carries.
 */
class HeaderFullArmApi : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .build()
        return chain.proceed(request)
    }
}
