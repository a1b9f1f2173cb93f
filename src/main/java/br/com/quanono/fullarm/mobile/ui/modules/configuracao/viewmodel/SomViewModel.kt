/*
 * Provides notification sounds from NotificacaoWebClient as MediatorLiveData, using the same
 * observe-forever bridge as NotificacaoViewModel. Each request's RespostaWebClient stream is
 * observed, and its outcome is copied into a new MediatorLiveData returned to the caller. Loading
 * sounds branches on the status directly, while changing a sound leaves the decision to
 * TratadorDeErros.
 */
package br.com.quanono.fullarm.mobile.ui.modules.configuracao.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.NotificacaoWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.configuracao.Som

class SomViewModel(
    private val webClient: NotificacaoWebClient,
    private val tratadorDeErros: TratadorDeErros
) : ViewModel() {
    /**
     * Computed on every read: each access calls buscarSonsNotificacoes and returns a separate
     * MediatorLiveData, so keep the first result instead of reading the property again.
     */
    val todosSons: MediatorLiveData<Som>
        get() {
            val resultado = MediatorLiveData<Som>()
            val resposta: LiveData<RespostaWebClient<Som>> = webClient.buscarSonsNotificacoes()
            resposta.observeForever(object : Observer<RespostaWebClient<Som>> {
                override fun onChanged(client: RespostaWebClient<Som>) {
                    when (client.status) {
                        RespostaWebClient.Status.SUCCESS -> {
                            client.dados?.let { resultado.setValue(it) }
                        }
                        RespostaWebClient.Status.BAD -> resultado.setValue(null)
                        else -> {
                            resultado.setValue(null)
                            tratadorDeErros.trata(client.status)
                        }
                    }
                }
            })
            return resultado
        }

    fun alteraSom(tipo: String, som: String): MediatorLiveData<Som> {
        val resultado = MediatorLiveData<Som>()
        val resposta = webClient.alteraSomNotificacao(tipo, som)
        resposta.observeForever(object : Observer<RespostaWebClient<Som>> {
            override fun onChanged(client: RespostaWebClient<Som>) {
                // Here trata runs for every status, success included, and its Boolean return picks
                // the branch. True forwards non-null dados, and null dados sets nothing; false
                // posts null.
                if (tratadorDeErros.trata(client.status)) {
                    client.dados?.let { resultado.setValue(it) }
                } else {
                    resultado.setValue(null)
                }
            }
        })
        return resultado
    }
}
