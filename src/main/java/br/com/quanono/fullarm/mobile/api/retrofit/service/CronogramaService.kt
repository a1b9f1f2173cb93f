/*
 * Declares Retrofit calls to list a system's schedules for one weekday, postpone an active
 * schedule, and check whether postponing is allowed.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.modelo.Cronograma
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path

interface CronogramaService {

    @GET("v1/sistema/{id_sistema}/horario/busca/dia/{dia_semana}")
    fun buscaConogramaSistema(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int, @Path("dia_semana") dia: Int): Call<List<Cronograma>>

    /**
     * postergarPara is sent as plain form text, so the caller must format it the way the server
     * parses it. tipo travels as an integer form field.
     */
    @FormUrlEncoded
    @PUT("v1/sistema/{id_sistema}/horario_ativo/{id_cronograma}/postergar")
    fun postergarCronograma(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int, @Path("id_cronograma") idCronograma: Int, @Field("postergar_para") postergarPara: String, @Field("tipo") tipo: Int): Call<ResponseBody>

    /**
     * The reply is a raw body, leaving the caller to interpret the permission answer.
     */
    @GET("v1/sistema/{id_sistema}/permissao/postergar")
    fun permissaoPostergar(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int): Call<ResponseBody>
}
