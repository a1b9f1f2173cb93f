/*
 * Keeps the selected weekday and exposes the schedule entries for that day, fetching them again
 * from the repository each time the day changes. The day starts as today and can be changed
 * through setDia. Error statuses from the repository are passed to the error handler by an
 * observer that is registered forever in init and removed in onCleared, so those two calls must
 * stay paired.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cronograma.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.Cronograma
import br.com.quanono.fullarm.mobile.repository.CronogramaRepository

import java.util.Calendar

class CronogramaViewModel(private val repository: CronogramaRepository,
                          val tratador: TratadorDeErros) : ViewModel() {
    val dia: MutableLiveData<Int> = MutableLiveData()
    val cronograma: LiveData<List<Cronograma>>
    /**
     * Null statuses are skipped, so clearing the error stream never reaches the handler.
     */
    private val observadorDeErro = Observer<RespostaWebClient.Status?> { status -> status?.let { tratador.trata(it) } }

    init {
        repository.erro.observeForever(observadorDeErro)
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); a Wednesday gives 4.
        dia.value = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Each new day value replaces the observed source with a new repository LiveData and drops
        // the previous day's source.
        cronograma = Transformations.switchMap(dia) { atualizarCronogramaDoDia(it) }
    }

    fun getPermissaoPostergar(): LiveData<Boolean> = repository.permissaoParaPostergar()

    fun setDia(indicador: Int) {
        dia.value = indicador
    }

    fun getDiaSelecionado(): Int {
        // Returns 1 (Sunday) if no day has been set.
        return dia.value ?: 1
    }

    override fun onCleared() {
        // Without this removal the repository would keep this observer, and the handler it
        // captures, after the ViewModel is gone.
        repository.erro.removeObserver(observadorDeErro)
        super.onCleared()
    }

    private fun atualizarCronogramaDoDia(dia: Int): LiveData<List<Cronograma>> =
            repository.buscaCronogramaDoDia(dia)
}
