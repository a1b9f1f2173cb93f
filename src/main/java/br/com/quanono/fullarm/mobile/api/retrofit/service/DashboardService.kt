/*
 * Declares two Retrofit GET calls for one system's dashboard: its background configuration (v1)
 * and its device list (v2). Each takes the Authorization header value exactly as the caller passes
 * it and puts the system id in the path.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.api.retrofit.modelo.DashboardFundo
import br.com.quanono.fullarm.mobile.modelo.dashboard.Dashboard
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface DashboardService {

    @GET("v1/sistema/{id_sistema_atual}/config-dashboard/buscar")
    fun consultarFundoDashboard(@Header("Authorization") token: String, @Path("id_sistema_atual") idSistema: Int): Call<DashboardFundo>

    @GET("v2/sistema/{id_sistema}/mobile/dashboard")
    fun consultarTodosDispositivos(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int): Call<Dashboard>

}
