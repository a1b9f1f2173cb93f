/*
 * Sends an event code with an optional position to SolicitacaoService once an authorization token
 * is delivered, and exposes the asynchronous outcome as LiveData.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.SolicitacaoService
import br.com.quanono.fullarm.mobile.modelo.Evento

class SolicitacaoWebClient(private val preferencias: PreferencesRepository): WebClient {

    val service: SolicitacaoService = RetrofitInicializador().solicitacaoService

    fun enviaEventoParaApi(evento: Int, latitude: Double?, longitude: Double?): MutableLiveData<RespostaWebClient<Evento>> {
        val liveData = MutableLiveData<RespostaWebClient<Evento>>()
        getTokenHeader(preferencias){ token ->
            val idSistema = preferencias.getSistema().id
            // Both coordinates must be present. For example, latitude -23.5 with a null longitude
            // sends -23.5, 0.0 and posicaoExiste false, which marks the zeros as not a real
            // position.
            val posicaoExiste = (latitude != null && longitude != null)
            val request = service.enviarEvento(token,
                                                idSistema,
                                                evento,
                                                latitude ?: 0.0,
                                                longitude ?: 0.0,
                                                posicaoExiste)
            executaRequisicao(request, liveData)
        }
        return liveData
    }

}
