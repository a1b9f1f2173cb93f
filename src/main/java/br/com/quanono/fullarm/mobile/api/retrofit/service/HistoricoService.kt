/*
 * Queries a system's history with optional start date, end date and type filters. Retrofit leaves
 * any null query value out of the URL, and nativo is sent as 1 unless the caller passes another
 * value.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.modelo.historico.Historico
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface HistoricoService {

    @GET("v1/historico/sistema/{id_sistema}")
    fun consultarHistorico(
        @Header("Authorization") getTokenAuthorization: String,
        @Path("id_sistema") idSistema: Int,
        @Query("data[inicio]") dataInicio: String?,
        @Query("data[fim]") dataFim: String?,
        @Query("tipo") tipo: Int?,
        @Query("nativo") nativo: Int = 1
    )
            : Call<MutableList<Historico>>

}
