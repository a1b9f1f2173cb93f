/*
 * List-screen ViewModel that exposes the repository's reminder LiveData and forwards refresh,
 * delete, edit, snooze and snooze-cancel requests to LembreteArmeRepository, returning its
 * LiveData results. Error statuses reach TratadorDeErros through an observer added at construction
 * and removed in onCleared.
 */
package br.com.quanono.fullarm.mobile.ui.modules.lembrete.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.lembrete.LembreteArme
import br.com.quanono.fullarm.mobile.repository.LembreteArmeRepository

class LembreteArmeViewModel(
    private val repository: LembreteArmeRepository,
    private val tratador: TratadorDeErros
) : ViewModel() {

    private val observadorDeErro = Observer<RespostaWebClient.Status?> { status ->

        status?.let {
            tratador.trata(status)
            repository.limpaErro()
        }
    }

    init {
        // Registered without a lifecycle owner, so it must be paired with the removal in onCleared
        // or it outlives the ViewModel.
        repository.lembretesError.observeForever(observadorDeErro)
    }

    override fun onCleared() {
        repository.lembretesError.removeObserver(observadorDeErro)
        super.onCleared()
    }

    /**
     * Assigned once at construction, so this is the repository LiveData instance of that moment.
     * atualizaLembretesDeArme only asks the repository to refresh and returns nothing.
     */
    val lembretes: LiveData<List<LembreteArme>> = repository.lembretesDeArme

    fun atualizaLembretesDeArme() {
        repository.atualizarLembretesArme()
    }

    fun deletaLembretesDeArme(id: Int): LiveData<Boolean> {
        return repository.deletarLembretesArme(id)
    }

    fun alteraLembretesDeArme(lembreteArme: LembreteArme): LiveData<Boolean> {
        return repository.alteraLembrete(lembreteArme)
    }

    fun adiarLembrete(idAgendamento: Int, horas: Int, minutos: Int): LiveData<Boolean> {
        return repository.adiarLembretesArme(idAgendamento, horas, minutos)
    }

    fun cancelarLembrete(idAgendamento: Int): LiveData<Boolean> {
        return repository.cancelarSoneca(idAgendamento)
    }
}
