/*
 * Fetches one system's pre-alarm list with a single authorized GET, with the system id filling the
 * path.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.modelo.PreAlarme
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface PreAlarmeService {

    @GET("v1/sistema/{id_sistema}/prealarme")
    fun consultarPreAlarme(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int): Call<List<PreAlarme>>

}
