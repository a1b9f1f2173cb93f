/*
 * Fetches occurrences for the stored system between two date strings. The value delivered by
 * getTokenHeader and the caller's dates go into OcorrenciaService.buscarOcorrencias, and the
 * resulting call is handed with a MutableLiveData to executaRequisicao. The method returns that
 * LiveData typed as read-only LiveData.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.OcorrenciaService
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia

class OcorrenciaWebClient(private val preferencias: PreferencesRepository) : WebClient{

    /**
     * Created eagerly at construction, unlike the lazily built services in NotificacaoWebClient
     * and OneSignalWebClient.
     */
    private val ocorrenciaService: OcorrenciaService =
        RetrofitInicializador().ocorrenciaService

    fun buscarOcorrencias(
        dataInicio: String,
        dataFim: String
    ): LiveData<RespostaWebClient<MutableList<Ocorrencia>>> {
        val data = MutableLiveData<RespostaWebClient<MutableList<Ocorrencia>>>()
        getTokenHeader(preferencias){
            val call = ocorrenciaService.buscarOcorrencias(
                token = it,
                idSistema = preferencias.sistema.id,
                dataInicio = dataInicio,
                dataFim = dataFim
            )
            executaRequisicao(call, data)

        }
        return data
    }
}
