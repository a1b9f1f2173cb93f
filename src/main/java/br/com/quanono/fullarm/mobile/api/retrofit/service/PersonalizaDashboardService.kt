/*
 * Saves, reads and resets a system's dashboard background customization. Each call is authorized
 * by header and addressed by system id in the path.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.api.retrofit.modelo.PersonalizaDashboard
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface PersonalizaDashboardService {

    /**
     * tipo_fundo is always sent. imagem_fundo and cor_fundo are nullable, and Retrofit leaves a
     * null field out of the form body, so a caller can send only one of them.
     */
    @FormUrlEncoded
    @POST("v1/sistema/{id_sistema}/editar-dashboard/cadastrar")
    fun mandaConfiguracoesPersonalizacao(
            @Header("Authorization") token: String,
            @Path("id_sistema") sistemaId: Int,
            @Field("tipo_fundo") tipo_fundo: Int,
            @Field("imagem_fundo") imagem_fundo: String?,
            @Field("cor_fundo") cor_fundo: String?
    ): Call<PersonalizaDashboard>


    @GET("v1/sistema/{id_sistema}/editar-dashboard/buscar")
    fun pegaConfiguracaoPersonalizacao(
            @Header("Authorization") token: String,
            @Path("id_sistema") sistemaId: Int
    ): Call<PersonalizaDashboard>


    /**
     * The reset is a PUT with no body and returns only the raw response.
     */
    @PUT("v1/sistema/{id_sistema}/editar-dashboard/resetar")
    fun resetaConfiguracaoPersonalizacao(
            @Header("Authorization") token: String,
            @Path("id_sistema") sistemaId: Int
    ): Call<ResponseBody>

}
