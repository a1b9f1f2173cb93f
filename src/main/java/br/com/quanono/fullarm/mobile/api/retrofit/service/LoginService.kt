/*
 * Handles phone-based login. solicitarCodigo asks for a code for a DDI and number, confirmarCodigo
 * sends the code back for a TokenAndUser, and reenviarCodigo requests another code.
 * cadastrarNumero links a number to a login and password. refreshToken exchanges a refresh token
 * for a new TokenAndUser. None of these calls sends an Authorization header.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.api.retrofit.modelo.TokenAndUser
import br.com.quanono.fullarm.mobile.modelo.login.CodigoConfirmacao
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface LoginService {

    @FormUrlEncoded
    @POST("v1/login/codigo")
    fun solicitarCodigo(
        @Field("ddi") ddi: String,
        @Field("numero") numero: String
        )
            : Call<CodigoConfirmacao>

    @FormUrlEncoded
    @POST("v1/login/numero")
    fun cadastrarNumero(
        @Field("login") login: String,
        @Field("password") password: String,
        @Field("ddi") ddi: String,
        @Field("numero") numero: String
          )
            : Call<Void>

    @FormUrlEncoded
    @POST("v1/login/codigo/confirmar")
    fun confirmarCodigo(
        @Field("ddi") ddi: String,
        @Field("numero") numero: String,
        @Field("codigo") codigo: String
        )
            : Call<TokenAndUser>

    /**
     * If id is null, Retrofit leaves the field out of the form body.
     */
    @FormUrlEncoded
    @POST("v1/login/codigo/reenviar")
    fun reenviarCodigo(@Field("id") id: Long?): Call<CodigoConfirmacao>

    /**
     * refreshToken must be non-null when the call is built, because Retrofit rejects null path
     * values.
     */
    @GET("v1/login/token/{refresh_token}")
    fun refreshToken(@Path("refresh_token") refreshToken: String?): Call<TokenAndUser>


}
