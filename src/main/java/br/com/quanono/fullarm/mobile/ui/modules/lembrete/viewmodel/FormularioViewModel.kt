/*
 * Form-screen ViewModel that passes reminder save and edit requests, and the virtual panel query,
 * straight to LembreteArmeRepository and returns its LiveData. Any error status the repository
 * publishes goes to TratadorDeErros.
 */
package br.com.quanono.fullarm.mobile.ui.modules.lembrete.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.lembrete.LembreteArme
import br.com.quanono.fullarm.mobile.repository.LembreteArmeRepository

class FormularioViewModel(
    private val repository: LembreteArmeRepository,
    private val tratador: TratadorDeErros
) : ViewModel() {

    private val observadorDeErro = Observer<RespostaWebClient.Status?> { status ->

        status?.let {
            tratador.trata(status)
            repository.limpaErro()
        }
    }

    /**
     * observeForever has no lifecycle owner, so the observer stays registered until onCleared
     * removes it. Without that removal, the repository's LiveData would keep this ViewModel
     * reachable.
     */
    init {
        repository.lembretesError.observeForever(observadorDeErro)
    }

    override fun onCleared() {
        repository.lembretesError.removeObserver(observadorDeErro)
        super.onCleared()
    }

    /**
     * Custom getter: every read calls the repository again, so callers should keep the returned
     * LiveData rather than re-read the property.
     */
    val paineisVirtuais: LiveData<List<PainelVirtual>>
        get() = repository.consultaPaineisDoSistema()

    fun salvaLembrete(lembreteArme: LembreteArme): LiveData<Boolean> {
        return repository.salvaLembrete(lembreteArme)
    }

    fun alteraLembrete(lembreteArme: LembreteArme): LiveData<Boolean> {
        return repository.alteraLembrete(lembreteArme)
    }
}
