/*
 * Exposes three automation requests from AutomacaoService, each returning a new MutableLiveData
 * that is passed, along with the call built inside the getTokenHeader callback, to
 * executaRequisicao. Only the automation listing reads shared state from PreferencesRepository,
 * namely the current system id. The camera lookup and the sensor command depend only on their
 * arguments and the token.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.AutomacaoService
import br.com.quanono.fullarm.mobile.modelo.Comando
import br.com.quanono.fullarm.mobile.modelo.automacao.Automacao
import br.com.quanono.fullarm.mobile.modelo.automacao.CameraPortao
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando

import retrofit2.Call

class AutomacaoWebClient(private val preferencias: PreferencesRepository) : WebClient {

    private val service = RetrofitInicializador().automacaoService

    /**
     * The system id is read inside the token callback, so it reflects the preferences at the
     * moment the token arrives.
     */
    fun consultarAutomacoes(): MutableLiveData<RespostaWebClient<Automacao>> {
        val data = MutableLiveData<RespostaWebClient<Automacao>>()
        getTokenHeader(preferencias) { tokenAuthorization ->
            val call = service.consultarTodasAutomacoes(
                tokenAuthorization,
                preferencias.sistema.id
            )
            executaRequisicao(call, data)
        }
        return data
    }

    fun consultarCameraDoPortao(idPortao: Int): MutableLiveData<RespostaWebClient<CameraPortao>> {
        val data = MutableLiveData<RespostaWebClient<CameraPortao>>()
        getTokenHeader(preferencias) { tokenAuthorization ->
            val call = service.consultarCameras(tokenAuthorization, idPortao)
            executaRequisicao(call, data)
        }
        return data
    }

    /**
     * enviarComando is passed to the service unchanged as the payload, and the reply is typed as
     * Comando.
     */
    fun enviarComandoParaSensor(enviarComando: EnviarComando): MutableLiveData<RespostaWebClient<Comando>> {
        val data = MutableLiveData<RespostaWebClient<Comando>>()
        getTokenHeader(preferencias) { tokenAuthorization ->
            val call = service.enviarComandoParaSensor(tokenAuthorization, enviarComando)
            executaRequisicao(call, data)
        }
        return data
    }
}
