package br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.Comando
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.repository.SistemaSegurancaRepository

class SistemaSegurancaViewModel(private val tratador: TratadorDeErros, private val repository: SistemaSegurancaRepository) : ViewModel() {

    /**
     * Each non-null error is handled, then reset to null so it is not handled twice. The null
     * emission is skipped by the let. The observer stays attached until the view model is cleared.
     */
    private val observadorDeErro = Observer<RespostaWebClient.Status?> {status ->
        status?.let {
            tratador.trata(it)
            repository.getPaineisErro.postValue(null)
        }}

    init {
        repository.getPaineisErro.observeForever(observadorDeErro)
    }

    override fun onCleared() {
        repository.getPaineisErro.removeObserver(observadorDeErro)
        super.onCleared()
    }

    fun getPaineisVirtuais(): LiveData<List<PainelVirtual>> {
        return repository.buscaPaineisDoSistema()
    }

    fun enviarComando(id: Int, comando: Int, setores: ArrayList<Int>? = null): LiveData<Boolean>{
        return repository.enviarComando(id, comando, setores)
    }

    /**
     * Not a pure check: it calls removeComandoDosEnviados, which acts on the repository's sent
     * commands.
     */
    fun comandoEnviadoDoAparelho(comando: Comando): Boolean {
        return repository.removeComandoDosEnviados(comando) != null
    }

}
