/*
 * Keeps a date range for listing ocorrencias and fetches them through OcorrenciaWebClient.
 * setInicio and setFim change only the calendar date of the two range Calendars. buscarOcorrencias
 * formats both with converteParaString, starts the request and returns the ocorrencias LiveData,
 * which is filled later when the response arrives.
 */
package br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.OcorrenciaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.extension.converteParaString
import br.com.quanono.fullarm.mobile.extension.finalDoDia
import br.com.quanono.fullarm.mobile.extension.inicioDoDia
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia

import java.util.Calendar

class OcorrenciaViewModel(
    private val ocorrenciaWebClient: OcorrenciaWebClient,
    private val tratadorDeErros: TratadorDeErros
) : ViewModel() {

    /**
     * Created on first access, whether from a read or from setInicio. The same mutable instance
     * lasts for the ViewModel's life, so later calls to setInicio alter it in place.
     */
    val dataInicio: Calendar by lazy {
        Calendar.getInstance().inicioDoDia()
    }
    val dataFim: Calendar by lazy {
        Calendar.getInstance().finalDoDia()
    }
    val ocorrencias: MutableLiveData<List<Ocorrencia>> =
        MutableLiveData<List<Ocorrencia>>()

    fun buscarOcorrencias(): LiveData<List<Ocorrencia>> {
        atualizaOcorrencias(
            dataInicio.time.converteParaString(),
            dataFim.time.converteParaString()
        )
        // Returned right away, still holding the previous list until the new response is
        // published.
        return ocorrencias
    }

    private fun atualizaOcorrencias(inicio: String, fim: String) {
        ocorrenciaWebClient.buscarOcorrencias(inicio, fim)
            .observeForever(object : Observer<RespostaWebClient<List<Ocorrencia>>> {
                override fun onChanged(respostaDoServidor: RespostaWebClient<List<Ocorrencia>>) {
                    // A rejected status publishes an empty list, and an accepted one publishes
                    // dados as it came.
                    ocorrencias.value = if (tratarRespostaDoServidor(respostaDoServidor))
                        respostaDoServidor.dados
                    else
                        emptyList()
                }
            })
    }

    private fun tratarRespostaDoServidor(
        respostaDoServidor: RespostaWebClient<List<Ocorrencia>>
    ): Boolean =
        tratadorDeErros.trata(respostaDoServidor.status)

    fun setInicio(calendar: Calendar) {
        // Calendar.set(year, month, day) leaves hour, minute and second as they were, so the time
        // of day set by inicioDoDia when dataInicio was created is kept.
        dataInicio.set(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    fun setFim(calendar: Calendar) {
        // As in setInicio, only the date moves, and dataFim keeps the time of day given by
        // finalDoDia.
        dataFim.set(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }
}
