/*
 * Fetches a dashboard's devices and its background for an id supplied by the caller. Both methods
 * create a LiveData and obtain the token via getTokenHeader from the stored preferences. They
 * build the DashboardService call in that callback and pass it with the LiveData to
 * executaRequisicao, returning the LiveData to be observed.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.DashboardFundo
import br.com.quanono.fullarm.mobile.api.retrofit.service.DashboardService
import br.com.quanono.fullarm.mobile.modelo.dashboard.Dashboard

class DashboardWebClient(
    private val preferencias: PreferencesRepository
) : WebClient {

    private val service: DashboardService = RetrofitInicializador().dashboardService

    /**
     * Unlike the schedule requests, the id comes from the caller, not from
     * preferencias.getSistema().
     */
    fun consultarDispositivos(id: Int): MutableLiveData<RespostaWebClient<Dashboard>> {

        val data = MutableLiveData<RespostaWebClient<Dashboard>>()

        super.getTokenHeader(preferencias) { tokenAuthorization ->
            val call = service.consultarTodosDispositivos(tokenAuthorization, id)
            super.executaRequisicao(call, data)
        }

        return data
    }

    fun consultarFundoDashboard(id: Int): MutableLiveData<RespostaWebClient<DashboardFundo>> {
        val data = MutableLiveData<RespostaWebClient<DashboardFundo>>()

        getTokenHeader(preferencias) { tokenAuthorization ->
            val call = service.consultarFundoDashboard(tokenAuthorization, id)
            super.executaRequisicao(call, data)
        }

        return data
    }

}
