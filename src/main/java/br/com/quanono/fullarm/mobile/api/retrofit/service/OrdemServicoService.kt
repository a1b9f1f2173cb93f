/*
 * Opens a service order for a system by reporting a problem, and lists the problems registered for
 * that system.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.modelo.Problema
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OrdemServicoService {

    /**
     * The problem id and both descriptions travel as URL query parameters rather than in a request
     * body, so Retrofit URL-encodes them into the address.
     */
    @POST("v1/sistema/{id_sistema}/fullcontrol/os")
    fun enviarProblema(
        @Header("Authorization") token: String,
        @Path("id_sistema") id: Int,
        @Query("problema") idProblema: Int,
        @Query("descricao_problema") descricaoProblema: String,
        @Query("descricao") descricao: String
    ): Call<ResponseBody>

    @GET("v1/sistema/{id_sistema}/fullcontrol/problemas")
    fun problemasCadastrados(
        @Header("Authorization") token: String,
        @Path("id_sistema") id: Int
    ): Call<List<Problema>>

}
