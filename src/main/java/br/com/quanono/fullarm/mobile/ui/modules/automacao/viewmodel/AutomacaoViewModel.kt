package br.com.quanono.fullarm.mobile.ui.modules.automacao.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.repository.AutomacaoRepository

class AutomacaoViewModel(
    private val repository: AutomacaoRepository,
    private val tratador: TratadorDeErros
) : ViewModel() {

    /**
     * Each non-null error goes to the handler once, then is cleared in the repository; the null
     * that clearing produces falls through the let and is ignored. The observer stays attached
     * until the view model is cleared.
     */
    private val observadorDeErro = Observer<RespostaWebClient.Status?> {
        it?.let { error ->
            tratador.trata(error)
            repository.limpaErro()
        }
    }

    init {
        repository.requestError.observeForever(observadorDeErro)
    }

    override fun onCleared() {
        repository.requestError.removeObserver(observadorDeErro)
        super.onCleared()
    }

    fun atualizaDispositivos() = repository.buscaTodosDispositivos()

    fun enviarComando(comando: EnviarComando): LiveData<Boolean> = repository.enviaComando(comando)

    fun getCamerasDoPortao(idPortao: Int) = repository.buscaCamerasDoPortao(idPortao)

    fun comandoEnviadoDoAparelho(idComando: Int) = repository.comandosEnviados.remove(idComando)
}
