/*
 * Holds the history filter, a date range plus tipoFiltro, and loads matching entries.
 * filtraHistorico formats both dates and queries the web client, then publishes the results to
 * historico and passes each status to the error handler.
 */
package br.com.quanono.fullarm.mobile.ui.modules.historico.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.quanono.fullarm.mobile.api.retrofit.client.HistoricoWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.extension.converteParaString
import br.com.quanono.fullarm.mobile.extension.finalDoDia
import br.com.quanono.fullarm.mobile.extension.inicioDoDia
import br.com.quanono.fullarm.mobile.modelo.historico.Historico
import java.util.Calendar

class HistoricoViewModel(
    private val webClient: HistoricoWebClient,
    private val tratador: TratadorDeErros
) : ViewModel() {

    /**
     * Made lazily from the current time through inicioDoDia. setInicio later replaces only its
     * year, month and day.
     */
    val dataInicio: Calendar by lazy {
        Calendar.getInstance().inicioDoDia()
    }

    val dataFim: Calendar by lazy {
        Calendar.getInstance().finalDoDia()
    }

    val historico = MutableLiveData<List<Historico>>()

    var tipoFiltro: Int = 0
    var dataCheckedId: Int? = null

    fun filtraHistorico() {

        val inicioStr = dataInicio.time.converteParaString()
        val fimStr = dataFim.time.converteParaString()

        atualizaHistorico(inicioStr, fimStr)
    }

    private fun atualizaHistorico(inicio: String? = null, fim: String? = null) {
        webClient.consultaHistorico(inicio, fim, tipoFiltro)
            .observeForever {
                // Data is published before the status is handled, whatever that status is.
                historico.value = it.dados
                tratador.trata(it.status)
            }
    }

    fun setInicio(calendar: Calendar) {
        // Calendar.set(year, month, day) leaves the hour and smaller fields as they are, so the
        // time set at creation survives. MONTH is zero-based on both calendars, so it copies
        // directly.
        dataInicio.set(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    fun setFim(calendar: Calendar) {
        dataFim.set(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }
}
