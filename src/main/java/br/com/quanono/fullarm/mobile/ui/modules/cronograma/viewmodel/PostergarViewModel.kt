/*
 * Passes requests to postpone a schedule entry to the repository and watches the repository's
 * postergarError stream. Each non-null status other than BAD goes to the error handler. Every
 * non-null status is then reset to null, and the observer ignores that null. The observer is
 * registered forever in init and must be removed in onCleared.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cronograma.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.repository.CronogramaRepository

import java.util.Date

class PostergarViewModel(private val repository: CronogramaRepository,
                         val tratador: TratadorDeErros) : ViewModel() {
    val postergar: MutableLiveData<Date> = MutableLiveData()

    private val postergarErrorObserver = Observer<RespostaWebClient.Status?> { status ->
            if (status != null) {
                if (status != RespostaWebClient.Status.BAD) {
                    tratador.trata(status)
                }
                // postValue delivers the null later on the main thread, and the null check drops
                // it, so one error is handled only once.
                repository.postergarError.postValue(null)
            }
    }

    init {
        repository.postergarError.observeForever(postergarErrorObserver)
    }

    override fun onCleared() {
        repository.postergarError.removeObserver(postergarErrorObserver)
        super.onCleared()
    }

    fun postergarHorario(idCronograma: Int, horario: String, tipo: Int): LiveData<Boolean> {
        // Hands the result straight from the repository without changing it.
        return repository.postergarCronograma(idCronograma, horario, tipo)
    }
}
