/*
 * Exposes push-notification data from NotificacaoWebClient to the UI as MediatorLiveData. Every
 * member follows one pattern: it starts a web client call, observes the returned
 * LiveData<RespostaWebClient> forever, and turns each status into a value on a fresh
 * MediatorLiveData handed back to the caller. SUCCESS forwards the payload, BAD posts null without
 * further action, and any other status posts null and passes the status to TratadorDeErros.
 * Nothing is cached, so each call or property read issues its own request.
 */
package br.com.quanono.fullarm.mobile.ui.modules.configuracao.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.NotificacaoWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.configuracao.ModulosPush
import br.com.quanono.fullarm.mobile.modelo.configuracao.PermissaoPush

import okhttp3.ResponseBody

class NotificacaoViewModel(
    private val webClient: NotificacaoWebClient,
    private val tratadorDeErros: TratadorDeErros
) : ViewModel() {
    /**
     * A computed property, not a stored one: each read calls buscarModuloPush again and returns a
     * new MediatorLiveData, so callers should read it once and keep the result.
     */
    val modulosPush: MediatorLiveData<ModulosPush>
        get() {
            val resultado = MediatorLiveData<ModulosPush>()
            val resposta: LiveData<RespostaWebClient<ModulosPush>> = webClient.buscarModuloPush()
            resposta.observeForever(object : Observer<RespostaWebClient<ModulosPush>> {
                override fun onChanged(client: RespostaWebClient<ModulosPush>) {
                    when (client.status) {
                        RespostaWebClient.Status.SUCCESS -> {
                            // A SUCCESS with null dados sets nothing, so observers of resultado
                            // get no emission at all rather than a null.
                            client.dados?.let { resultado.setValue(it) }
                        }
                        // BAD yields null without calling tratadorDeErros. The else branch below
                        // also yields null but reports the status, so observers alone cannot tell
                        // the two cases apart.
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

    /**
     * idSistema defaults to null and is passed through as is, so leaving it out leaves the choice
     * of system to the web client. Status handling is the same as in modulosPush.
     */
    fun getPermissoesPush(idSistema: Int? = null): MediatorLiveData<PermissaoPush> {
        val resultado: MediatorLiveData<PermissaoPush> = MediatorLiveData<PermissaoPush>()
        val resposta: LiveData<RespostaWebClient<PermissaoPush>> =
            webClient.buscarPermissaoPush(idSistema = idSistema)
        resposta.observeForever(object : Observer<RespostaWebClient<PermissaoPush>> {
            override fun onChanged(client: RespostaWebClient<PermissaoPush>) {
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

    /**
     * Sends the given PermissaoPush for idSistema and exposes the raw ResponseBody on success.
     * Observers get null on BAD or on any error status.
     */
    fun alteraPermissaoPush(
        permissoes: PermissaoPush,
        idSistema: Int? = null
    ): MediatorLiveData<ResponseBody> {
        val resultado: MediatorLiveData<ResponseBody> = MediatorLiveData<ResponseBody>()
        val resposta: LiveData<RespostaWebClient<ResponseBody>> =
            webClient.alteraPermissaoPush(idSistema = idSistema, permissoes = permissoes)
        resposta.observeForever(object : Observer<RespostaWebClient<ResponseBody>> {
            override fun onChanged(client: RespostaWebClient<ResponseBody>) {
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

    /**
     * Switches all push permissions at once through ativo. Unlike the other methods, it has a
     * separate branch for UNDETERMINED.
     */
    fun alteraPermissaoPushTotal(
        ativo: Boolean,
        idSistema: Int? = null
    ): MediatorLiveData<Boolean> {
        val resultado: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()
        val resposta: LiveData<RespostaWebClient<Boolean>> =
            webClient.alteraPermissaoPushTotal(idSistema = idSistema, ativo = ativo)
        resposta.observeForever(object : Observer<RespostaWebClient<Boolean>> {
            override fun onChanged(client: RespostaWebClient<Boolean>) {
                when (client.status) {
                    RespostaWebClient.Status.SUCCESS -> {
                        client.dados?.let { resultado.setValue(it) }
                    }
                    RespostaWebClient.Status.BAD -> resultado.setValue(null)
                    // UNDETERMINED is reported as true, the same as a successful change, and never
                    // reaches tratadorDeErros. For example, a status of UNDETERMINED with ativo
                    // false still sets resultado to true.
                    RespostaWebClient.Status.UNDETERMINED -> resultado.setValue(true)
                    else -> {
                        resultado.setValue(null)
                        tratadorDeErros.trata(client.status)
                    }
                }
            }
        })
        return resultado
    }
}
