package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.modelo.Cenario
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Declares Retrofit calls to list, read, create, update and delete a system's scenarios, which are
 * stored under trigger event paths. Create and update are form-encoded and read the reply as a
 * Cenario, while delete returns the raw body. Every call sends the given token as the
 * Authorization header.
 */
interface CenarioService {
    @GET("v1/sistema/{id_sistema}/trigger/evento")
    fun buscaCenarios(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int): Call<List<Cenario>>

    @GET("v1/sistema/trigger/evento/{id_evento}")
    fun buscaCenario(@Header("Authorization") token: String, @Path("id_evento") idCenario: Int): Call<Cenario>

    /**
     * The entries of grupo are appended as form fields, so their keys must be full field names.
     * Unlike the shortcut calls, the map values here are non-null Int. The painel id and
     * description travel as their own fields.
     */
    @FormUrlEncoded
    @POST("v1/sistema/trigger/evento")
    fun cadastraCenario(@Header("Authorization") token: String, @Field("id") id: Int, @Field("id_sistema") id_sistema: Int, @Field("descricao") descricao: String, @Field("ativo") ativo: Boolean, @Field("tipo_evento") tipo_evento: Int, @Field("id_painel_virtual") idPainel: Int, @Field("desc_painel_virtual") descPainel: String, @FieldMap grupo: Map<String, Int>): Call<Cenario>

    /**
     * idEvento selects the scenario in the path, and id is repeated in the form. excluir adds
     * further form fields alongside grupo in the same body.
     */
    @FormUrlEncoded
    @PUT("v1/sistema/trigger/evento/{id_evento}")
    fun alteraCenario(@Header("Authorization") token: String, @Path("id_evento") idEvento: Int, @Field("id") id: Int, @Field("id_sistema") id_sistema: Int, @Field("descricao") descricao: String, @Field("ativo") ativo: Boolean, @Field("tipo_evento") tipo_evento: Int, @Field("id_painel_virtual") idPainel: Int, @Field("desc_painel_virtual") descPainel: String, @FieldMap grupo: Map<String, Int>, @FieldMap excluir: Map<String, Int>): Call<Cenario>

    /**
     * Returns the raw body, so the caller decides how to treat the server's answer.
     */
    @DELETE("v1/sistema/trigger/evento/{id_evento}")
    fun deletaCenario(@Header("Authorization") token: String, @Path("id_evento") id: Int): Call<ResponseBody>

}
