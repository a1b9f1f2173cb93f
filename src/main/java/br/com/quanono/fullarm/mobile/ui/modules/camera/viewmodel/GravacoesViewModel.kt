/*
 * Holds the selected recording time for one camera and loads that camera's recordings from the web
 * client. The time starts at the current hour. getIntervaloGravacao fetches the available range,
 * moves the date to the last day of that range and then queries. atualizaData lets the screen
 * change parts of the time before consultaGravacoes is called again. Results land in gravacoes,
 * which is set to null when a query fails.
 */
package br.com.quanono.fullarm.mobile.ui.modules.camera.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import br.com.quanono.fullarm.mobile.api.retrofit.client.CameraWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.modelo.camera.Gravacao
import java.text.SimpleDateFormat
import java.util.Calendar

class GravacoesViewModel(
        private val camera: Camera,
        private val webClient: CameraWebClient,
        private val tratador: TratadorDeErros
) : ViewModel() {
    /**
     * A single Calendar object; atualizaData edits it in place and reassigns it so that observers
     * are notified again.
     */
    val data = MutableLiveData<Calendar>()
    val gravacoes = MediatorLiveData<List<Gravacao>>()

    /**
     * Writes the date and the time with no separator between them, followed by a numeric zone
     * offset such as -0300.
     */
    private val formatoParaServidor: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-ddHH:mm:ssZ")
    }

    /**
     * Bounds of the available recordings; both hold the creation time until a range response
     * arrives.
     */
    val inicioIntervalo = Calendar.getInstance()
    val fimIntervalo = Calendar.getInstance()

    init {
        // Starts at the current hour, with minute and second set to zero.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        data.value = calendar
    }

    fun atualizaData(
            ano: Int? = null,
            mes: Int? = null,
            dia: Int? = null,
            hora: Int? = null,
            minuto: Int? = null
    ) {

        // Null arguments leave that field unchanged, so atualizaData(dia = 3) changes only the
        // day.
        val calendar = data.value

        ano?.let { calendar?.set(Calendar.YEAR, it) }
        mes?.let { calendar?.set(Calendar.MONTH, it) }
        dia?.let { calendar?.set(Calendar.DAY_OF_MONTH, it) }

        minuto?.let { calendar?.set(Calendar.MINUTE, it) }
        hora?.let { calendar?.set(Calendar.HOUR_OF_DAY, it) }

        data.value = calendar
    }

    fun getIntervaloGravacao() {
        // Nothing changes when the response carries no dados.
        webClient.consultarIntervaloGravacoes(camera.id_gravacao)
                .observeForever { response ->
                    response.dados?.let { intervalo ->

                        with(intervalo) {
                            // Passes both range calendars to the interval object.
                            setCalendarInicio(inicioIntervalo)
                            setCalendarFim(fimIntervalo)
                        }

                        // Keeps the selected hour and minute but moves the day to the end of the
                        // range.
                        atualizaData(
                                ano = fimIntervalo[Calendar.YEAR],
                                mes = fimIntervalo[Calendar.MONTH],
                                dia = fimIntervalo[Calendar.DAY_OF_MONTH]
                        )

                        consultaGravacoes()
                    }
                }
    }

    fun consultaGravacoes() {
        // Non-null because init always sets a value.
        val data = data.value!!.let {
            formatoParaServidor.format(it.time)
        }
        val id = camera.id
        // Recordings are requested by camera.id, while the range request uses id_gravacao.
        val request = webClient.consultarGravacoes(id, data)
        request.observeForever(object : Observer<RespostaWebClient<List<Gravacao>>> {
            override fun onChanged(response: RespostaWebClient<List<Gravacao>>) {
                // BAD clears the list without reporting; any other non-success status also clears
                // the list and is passed to tratador.
                when (response.status) {
                    RespostaWebClient.Status.SUCCESS -> gravacoes.value = response.dados
                    RespostaWebClient.Status.BAD -> gravacoes.value = null
                    else -> {
                        gravacoes.value = null
                        tratador.trata(response.status)
                    }
                }
                // Because the observer removes itself, each call handles a single response.
                request.removeObserver(this)
            }
        })
    }
}
