/*
 * Loads the details and messages of one occurrence for the system stored in the session. The token
 * comes from getTokenHeader. The call built in its callback is run by executaRequisicao into a
 * MutableLiveData, which is returned typed as read-only LiveData.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.DetalhesOcorrenciaAndMensagens
import br.com.quanono.fullarm.mobile.api.retrofit.service.OcorrenciaService
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia

class DetalhesOcorrenciaWebClient(
    private val preferencias: PreferencesRepository
) : WebClient {

    private val ocorrenciaService: OcorrenciaService = RetrofitInicializador().ocorrenciaService

    /**
     * Only ocorrencia.idOcorrencia is taken from the occurrence. filtro and the session system id
     * are sent with it unchanged.
     */
    fun buscaDetalhesOcorrencia(
        ocorrencia: Ocorrencia, filtro: Int
    ): LiveData<RespostaWebClient<DetalhesOcorrenciaAndMensagens>> {

        val data = MutableLiveData<RespostaWebClient<DetalhesOcorrenciaAndMensagens>>()

        getTokenHeader(preferencias) { token ->

            val call = ocorrenciaService.pegarDetalhesOcorrencia(
                token,
                preferencias.getSistema().id,
                ocorrencia.idOcorrencia,
                filtro
            )

            super.executaRequisicao(call, data)
        }


        return data

    }

}
