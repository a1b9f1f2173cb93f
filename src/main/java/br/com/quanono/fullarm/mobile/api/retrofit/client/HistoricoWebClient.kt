/*
 * Queries the event history for the current system, optionally filtered by a start date, an end
 * date and a type. It gets the token header through getTokenHeader, builds the call in that
 * callback and passes the call and the returned LiveData to executaRequisicao.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.HistoricoService
import br.com.quanono.fullarm.mobile.modelo.historico.Historico

class HistoricoWebClient(private val preferencias: PreferencesRepository) :
    WebClient {

    val service: HistoricoService = RetrofitInicializador().historicoService

    fun idSistema() = preferencias.sistema.id

    /**
     * All three filters default to null, and they are forwarded to the service unchanged along
     * with the stored system id.
     */
    fun consultaHistorico(
        dataInicio: String? = null,
        dataFim: String? = null,
        tipo: Int? = null
    ): MutableLiveData<RespostaWebClient<MutableList<Historico>>> {
        val data = MutableLiveData<RespostaWebClient<MutableList<Historico>>>()
        getTokenHeader(preferencias) { tokenHeader ->
            val call =
                service.consultarHistorico(
                    getTokenAuthorization = tokenHeader,
                    idSistema(),
                    dataInicio,
                    dataFim,
                    tipo
                )
            executaRequisicao(call, data)
        }
        return data
    }
}
