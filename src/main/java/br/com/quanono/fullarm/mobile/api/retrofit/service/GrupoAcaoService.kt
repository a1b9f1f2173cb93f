/*
 * Creates, edits, reads, lists and deletes a system's action groups. Writes go out form-encoded,
 * while reads and the delete address the group by path id. Every method takes the Authorization
 * header value as its first argument.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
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

@JsonIgnoreProperties(ignoreUnknown = true)
interface GrupoAcaoService {

    /**
     * The system id and description are fixed form fields, and each entry of acoes becomes an
     * extra field under its own key, so the caller decides those field names.
     */
    @FormUrlEncoded
    @POST("v1/sistema/grupo-acoes")
    fun cadastraGrupoAcao(
        @Header("Authorization") getTokenAuthorization: String,
        @Field("id_sistema") sistemaId: Int,
        @Field("descricao") descricao: String,
        @FieldMap acoes: Map<String, String>
    ): Call<GrupoAcao>

    /**
     * The group id appears twice, in the path and as the id field, and comes from two separate
     * arguments. Entries of acoes and listaExclusao all land in one form body, with Int values
     * sent as text.
     */
    @FormUrlEncoded
    @PUT("v1/sistema/grupo-acoes/{id_grupo}")
    fun alteraGrupoAcao(
        @Header("Authorization") getTokenAuthorization: String,
        @Path("id_grupo") id: Int,
        @Field("id") idGrupo: Int,
        @Field("descricao") descricao: String,
        @FieldMap acoes: Map<String, String>,
        @FieldMap listaExclusao: Map<String, Int>
    ): Call<GrupoAcao>

    @GET("v1/sistema/grupo-acoes/{id_grupo}")
    fun buscaGrupoDeAcao(
        @Header("Authorization") getTokenAuthorization: String,
        @Path("id_grupo") id: Int
    ): Call<GrupoAcao>

    @GET("v1/sistema/{id_sistema}/grupo-acoes")
    fun buscaGruposDeAcoes(
        @Header("Authorization") getTokenAuthorization: String,
        @Path("id_sistema") idSistema: Int
    ): Call<List<GrupoAcao>>

    @DELETE("v1/sistema/grupo-acoes/{id_grupo}")
    fun deletaGrupoAcao(
        @Header("Authorization") getTokenAuthorization: String,
        @Path("id_grupo") id: Int
    ): Call<ResponseBody>
}
