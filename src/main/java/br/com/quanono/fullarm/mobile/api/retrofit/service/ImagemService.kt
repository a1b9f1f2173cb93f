/*
 * Lists a system's images between a start and an end date, both required, and deletes a single
 * image by its id.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.modelo.Imagem
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface ImagemService {

    @GET("v1/imagens/sistema/{id_sistema}")
    fun buscarImagens(
        @Header("Authorization") getTokenAuthorization: String,
        @Path("id_sistema") idContaDestino: Int,
        @Query("data[inicio]") inicio: String,
        @Query("data[fim]") fim: String
    )
            : Call<MutableList<Imagem>>

    /**
     * Call<Void> discards the response body, so the caller can judge success only by the response
     * status.
     */
    @DELETE("v1/imagens/{id_imagem}")
    fun excluirImagens(
        @Header("Authorization") getTokenAuthorization: String,
        @Path("id_imagem") id: Int
    )
            : Call<Void>

}
