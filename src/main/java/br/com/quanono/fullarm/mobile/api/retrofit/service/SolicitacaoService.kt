/*
 * Posts an event code for a system as form fields, along with the device latitude, longitude and a
 * flag saying whether that position is valid.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.modelo.Evento
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface SolicitacaoService {

    /**
     * Retrofit's default string conversion sends the Doubles and the Boolean as their toString
     * text, so for example posicao_valida goes out as true or false.
     */
    @FormUrlEncoded
    @POST("v1/eventos/fullarm")
    fun enviarEvento(
        @Header("Authorization") tokenAuthorization: String,
        @Field("id_sistema") id_sistema: Int,
        @Field("evento") evento: Int,
        @Field("latitude") latitude: Double,
        @Field("longitude") longitude: Double,
        @Field("posicao_valida") posicao_valida: Boolean
    ): Call<Evento>

}
