/*
 * Keeps the image list and the date range used to query it. buscaImagens formats dataInicio and
 * dataFim as strings, asks ImagemWebClient for images and publishes the result on imagens.
 * setInicio and setFim must run before buscaImagens for a new range to take effect. Each deletion
 * call returns its own LiveData.
 */
package br.com.quanono.fullarm.mobile.ui.modules.imagem.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.ImagemWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.extension.converteParaString
import br.com.quanono.fullarm.mobile.extension.finalDoDia
import br.com.quanono.fullarm.mobile.extension.inicioDoDia
import br.com.quanono.fullarm.mobile.modelo.Imagem

import java.util.Calendar

class ImagensViewModel(
    private val webClient: ImagemWebClient,
    private val tratador: TratadorDeErros
) :
    ViewModel() {
    val imagens = MutableLiveData<List<Imagem>>()
    /**
     * Built on first access from the current moment and passed through inicioDoDia; later
     * setInicio calls change only the date fields.
     */
    val dataInicio: Calendar by lazy {
        Calendar.getInstance().inicioDoDia()
    }
    val dataFim: Calendar by lazy {
        Calendar.getInstance().finalDoDia()
    }

    fun buscaImagens() {
        atualizaImagens(
            dataInicio.time.converteParaString(),
            dataFim.time.converteParaString()
        )
    }

    /**
     * true only for SUCCESS; BAD, UNDETERMINED and any other status give false, and only those
     * other statuses reach tratador.
     */
    fun excluirImagem(id: Int): LiveData<Boolean> {
        val resposta = MutableLiveData<Boolean>()
        webClient.excluirImagem(id).observeForever {
            when (it.status) {
                RespostaWebClient.Status.SUCCESS -> resposta.value = true
                RespostaWebClient.Status.BAD -> resposta.value = false
                RespostaWebClient.Status.UNDETERMINED -> resposta.value = false
                else -> {
                    resposta.value = false
                    tratador.trata(it.status)
                }
            }
        }
        return resposta
    }

    /**
     * Any status but SUCCESS empties imagens, so a failed query never leaves an older list on
     * screen; here UNDETERMINED goes to tratador too.
     */
    private fun atualizaImagens(inicio: String, fim: String) {
        webClient.consultarImagens(inicio, fim).observeForever {
            when (it.status) {
                RespostaWebClient.Status.SUCCESS -> imagens.value = it.dados
                RespostaWebClient.Status.BAD -> imagens.value = emptyList()
                else -> {
                    imagens.value = emptyList()
                    tratador.trata(it.status)
                }
            }
        }
    }

    /**
     * Calendar.set(year, month, day) leaves the time-of-day fields as they were.
     */
    fun setInicio(calendar: Calendar) {
        dataInicio.set(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
    }

    fun setFim(calendar: Calendar) {
        dataFim
            .set(
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
    }

}
