/*
 * Manages arm reminder schedules: creating and listing them, and changing, deleting, postponing or
 * cancelling the snooze of one schedule addressed by its id. LembreteArme and Soneca bodies are
 * serialized by the converter the Retrofit instance is built with, and every write call returns
 * the raw response body.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.api.retrofit.modelo.Soneca
import br.com.quanono.fullarm.mobile.modelo.lembrete.Agendamento
import br.com.quanono.fullarm.mobile.modelo.lembrete.LembreteArme
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface LembreteService {

    @POST("v1/agendamento")
    fun salvaLembreteDeArme(
        @Header("Authorization") token: String,
        @Body lembrete: LembreteArme
    ): Call<ResponseBody>

    /**
     * Lists the schedules for one system and one login, with both ids placed in the path.
     */
    @GET("v1/agendamento/sistema/{id_sistema}/login/{id_user}")
    fun buscaLembretesDeArme(
        @Header("Authorization") token: String,
        @Path("id_sistema") idSistema: Int,
        @Path("id_user") idUser: Int
    ): Call<Agendamento>

    @DELETE("v1/agendamento/{id_agendamento}")
    fun excluiLembrete(
        @Header("Authorization") token: String,
        @Path("id_agendamento") idSistema: Int
    ): Call<ResponseBody>

    /**
     * The idSistema parameter fills the id_agendamento path segment, as it also does in
     * excluiLembrete, adiarLembrete and cancelarSoneca.
     */
    @PUT("v1/agendamento/{id_agendamento}")
    fun alteraLembrete(
        @Header("Authorization") token: String,
        @Path("id_agendamento") idSistema: Int,
        @Body lembrete: LembreteArme
    ): Call<ResponseBody>

    @PATCH("v1/agendamento/{id_agendamento}/adiar")
    fun adiarLembrete(
        @Header("Authorization") token: String,
        @Path("id_agendamento") idSistema: Int,
        @Body soneca: Soneca
    ): Call<ResponseBody>

    @PATCH("v1/agendamento/{id_agendamento}/cancelar-soneca")
    fun cancelarSoneca(
        @Header("Authorization") token: String,
        @Path("id_agendamento") idSistema: Int
    ): Call<ResponseBody>

}
