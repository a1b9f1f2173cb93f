/*
 * Fetches a system's occurrences within a required date range and, for a single occurrence, its
 * details together with its messages.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.api.retrofit.modelo.DetalhesOcorrenciaAndMensagens
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface OcorrenciaService {

    @GET("v1/sistema/{id_sistema}/ocorrencias")
    fun buscarOcorrencias(
        @Header("Authorization") token: String,
        @Path("id_sistema") idSistema: Int,
        @Query("data[inicio]") dataInicio: String,
        @Query("data[fim]") dataFim: String
    )
            : Call<MutableList<Ocorrencia>>

    /**
     * The occurrence id is a String while the system id is an Int. filtro is non-null, so it is
     * always added to the query.
     */
    @GET("v1/sistema/{id_sistema}/ocorrencia/{id_ocorrencia}/conversa")
    fun pegarDetalhesOcorrencia(
        @Header("Authorization") token: String,
        @Path("id_sistema") idSistema: Int,
        @Path("id_ocorrencia") idOcorrencia: String,
        @Query("filtro") filtro: Int
    )
            : Call<DetalhesOcorrenciaAndMensagens>

}
