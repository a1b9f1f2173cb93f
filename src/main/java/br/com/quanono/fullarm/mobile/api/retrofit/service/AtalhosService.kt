/*
 * Declares the Retrofit HTTP calls for shortcuts: listing a system's shortcuts, fetching, running,
 * creating, updating and deleting one. Each method returns an unexecuted Call, so nothing is sent
 * until the caller executes or enqueues it. Every call sends the given token as the Authorization
 * header.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.api.retrofit.modelo.Atalhos
import br.com.quanono.fullarm.mobile.modelo.Atalho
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

interface AtalhosService {
    @GET("v1/sistema/{id_sistema}/trigger/atalho")
    fun buscaAtalhos(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int): Call<Atalhos>

    @GET("v1/sistema/trigger/atalho/{id_atalho}")
    fun buscaAtalho(@Header("Authorization") token: String, @Path("id_atalho") idSistema: Int): Call<Atalho>

    /**
     * Runs a shortcut by posting to the scenario path, and the value passed as idSistema fills
     * {id_cenario}.
     */
    @POST("v1/cenario/{id_cenario}")
    fun executaAtalho(@Header("Authorization") token: String, @Path("id_cenario") idSistema: Int): Call<ResponseBody>

    /**
     * This is form-encoded. Each FieldMap adds its entries as extra form fields, so the keys in
     * grupo and compartilhar must be the exact field names. Retrofit rejects the request if any
     * map holds a null value.
     */
    @FormUrlEncoded
    @POST("v1/sistema/trigger/atalho")
    fun cadastraAtalho(@Header("Authorization") token: String, @Field("id_sistema") id_sistema: Int, @Field("icone") icone: String, @Field("descricao") descricao: String, @Field("cor") cor: String, @Field("ativo") ativo: Boolean, @FieldMap grupo: Map<String, Int?>, @FieldMap compartilhar: Map<String, Int?>): Call<ResponseBody>

    /**
     * id_atalho fills the path, while idAtalho is sent again as the "id" form field. excluir is a
     * third map merged into the same form next to grupo and compartilhar.
     */
    @FormUrlEncoded
    @PUT("v1/sistema/trigger/atalho/{id_atalho}")
    fun alteraAtalho(@Header("Authorization") token: String, @Path("id_atalho") id_atalho: Int, @Field("id") idAtalho: Int, @Field("id_sistema") id_sistema: Int, @Field("icone") icone: String, @Field("descricao") descricao: String, @Field("cor") cor: String, @Field("ativo") ativo: Boolean, @Field("done") done: Int, @FieldMap grupo: Map<String, Int?>, @FieldMap compartilhar: Map<String, Int?>, @FieldMap excluir: Map<String, Int?>): Call<ResponseBody>

    @DELETE("v1/sistema/trigger/atalho/{id_cenario}")
    fun deletaAtalho(@Header("Authorization") token: String, @Path("id_cenario") idSistema: Int): Call<ResponseBody>
}
