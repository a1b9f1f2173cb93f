/*
 * Fetches a system's dashboard and its background settings through the web client and exposes both
 * as LiveData by way of switchMap. Each dashboard response first reports any non-success status on
 * the shared erro LiveData. It then falls back to an empty Dashboard when no data came back and
 * hands the devices and virtual panels to the MQTT mediators before emitting it. Observers reset
 * erro with limpaErro once they have handled it.
 */
package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import br.com.quanono.fullarm.mobile.api.retrofit.client.DashboardWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.DashboardFundo
import br.com.quanono.fullarm.mobile.modelo.automacao.Automacao
import br.com.quanono.fullarm.mobile.modelo.dashboard.Dashboard
import br.com.quanono.fullarm.mobile.mqtt.MediadorAutomacao
import br.com.quanono.fullarm.mobile.mqtt.MediadorDePaineis

class DashboardRepository(private val webClient: DashboardWebClient, val mediadorAutomacao: MediadorAutomacao, val mediadorDePaineis: MediadorDePaineis) {

    /**
     * Holds the last non-success status; a later success never clears it, so it stays set until
     * limpaErro posts null.
     */
    val erro = MutableLiveData<RespostaWebClient.Status>()

    fun consultarDispositivosDosSistema(id: Int): LiveData<Dashboard> =
        Transformations.switchMap(webClient.consultarDispositivos(id), ::getDispositivos)

    private fun getDispositivos(resposta: RespostaWebClient<Dashboard>): LiveData<Dashboard> {
        reportaErro(resposta.status)
        // A null payload becomes an empty Dashboard, so the mediators and observers still receive
        // an object when the request fails.
        val dashboard = resposta.dados ?: Dashboard()
        atualizaDispositivos(dashboard)
        return MutableLiveData<Dashboard>().apply { postValue(dashboard) }
    }

    fun consultarConfiguracaoFundo(id: Int): LiveData<DashboardFundo?> =
        Transformations.switchMap(webClient.consultarFundoDashboard(id), ::getConfiguracaoFundo)

    private fun getConfiguracaoFundo(resposta: RespostaWebClient<DashboardFundo?>): MutableLiveData<DashboardFundo?> {
        // Only SUCCESS emits settings, with a null payload defaulted to an empty DashboardFundo;
        // any other status emits null, so observers can tell a failed fetch from an empty
        // configuration.
        return if (resposta.status == RespostaWebClient.Status.SUCCESS && resposta.status != RespostaWebClient.Status.DESELIALIZE) {
            MutableLiveData<DashboardFundo?>().apply { postValue(resposta.dados ?: DashboardFundo()) }
        } else {
            MutableLiveData<DashboardFundo?>().apply { postValue(null) }
        }
    }

    // Pushes the dashboard's devices and virtual panels to the MQTT mediators
    private fun atualizaDispositivos(dashboard: Dashboard) {
        val dispositivos = Automacao().apply {
            portoes = dashboard.portoes
            pgms = dashboard.pgms
            sonoffs = dashboard.sonoffs
            reles = dashboard.reles
        }
        mediadorDePaineis.atualizaPaineis(dashboard.paineis_virtuais)
        mediadorAutomacao.atualizaTodosDipositivos(dispositivos)
    }

    private fun reportaErro(resposta: RespostaWebClient.Status) {
        if (resposta != RespostaWebClient.Status.SUCCESS) {
            erro.value = resposta
        }
    }

    fun limpaErro() {
        erro.postValue(null)
    }
}
