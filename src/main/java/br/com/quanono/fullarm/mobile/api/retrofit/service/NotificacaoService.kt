/*
 * Registers the device for push notifications by posting the user id, device uuid and push token
 * as form fields, along with device details.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import android.os.Build
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Sent as the idApp field unless the caller overrides it.
 */
private const val ID_APP = "19"

interface NotificacaoService {

    /**
     * Kotlin fills the defaulted fields at the call site, so unless the caller overrides them the
     * server receives the device model, "Android", the OS release, a fixed app version string and
     * ID_APP.
     */
    @FormUrlEncoded
    @POST("v1/device")
    fun registrarPush(
        @Header("Authorization") tokenAuthorization: String,
        @Field("id_usuario") id_usuario: String,
        @Field("uuid") uuid: String,
        @Field("token") token: String,
        @Field("descricao") descricao: String = Build.MODEL,
        @Field("platform") platform: String = "Android",
        @Field("version") version: String = Build.VERSION.RELEASE,
        @Field("versionApp") versionApp: String = "2.5.1",
        @Field("idApp") idApp: String = ID_APP
    )
            : Call<ResponseBody>

}
