/*
 * Fetches the pre-alarm list and downloads a pre-alarm video into the gallery. Both methods
 * observe LiveData from PreAlarmeWebClient with observeForever and forward results to new LiveData
 * or to callbacks. A download first signals baixando(true), and on success hands the body to an
 * AsyncTask that writes the file off the main thread and reports through salvo.
 */
package br.com.quanono.fullarm.mobile.ui.modules.prealarme.viewmodel

import android.content.Context
import android.os.AsyncTask

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.client.PreAlarmeWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.extension.converteParaDate
import br.com.quanono.fullarm.mobile.extension.formataDataComDiaMesAno
import br.com.quanono.fullarm.mobile.extension.salvaVideoNaGaleria
import br.com.quanono.fullarm.mobile.modelo.PreAlarme

import okhttp3.ResponseBody

class PreAlarmeViewModel(
    private val webClient: PreAlarmeWebClient,
    private val tratador: TratadorDeErros
) : ViewModel() {

    /**
     * Each call creates a new MediatorLiveData and registers a new observer on a new request.
     */
    fun consultarTodosPreAlarmes(): MediatorLiveData<List<PreAlarme>> {
        val dados = MediatorLiveData<List<PreAlarme>>()
        webClient.consultarPreAlarme().observeForever { resposta ->

            if (tratador.trata(resposta.status)) {
                // When trata accepts the status but dados is null, no value is emitted at all.
                resposta.dados?.let { preAlarmes ->
                    dados.value = preAlarmes
                }

            } else {
                // On a rejected status an empty list is emitted, so observers still receive a
                // value.
                dados.value = emptyList()
            }
        }
        return dados
    }

    fun downloadPreAlarme(
        context: Context?,
        preAlarme: PreAlarme,
        baixando: (Boolean) -> Unit,
        salvo: (Boolean) -> Unit
    ) {
        baixando(true)
        // On SUCCESS baixando is not called again; completion is reported only through salvo.
        webClient.DonwloadFile(preAlarme.url_video).observeForever { resposta ->
            when (resposta.status) {
                RespostaWebClient.Status.SUCCESS -> {
                    // The file name is "$sistema $data". With a null context or an unparsable
                    // date, string interpolation puts the literal text null in that part of the
                    // name.
                    val sistema = context?.let { PreferencesRepository(it).sistema.descricao }
                    val data = preAlarme.data.converteParaDate()?.formataDataComDiaMesAno()
                    // With a null body nothing is saved, and neither salvo nor baixando(false) is
                    // called.
                    resposta.dados?.let { body ->
                        SalvaVideoInternamente(context, "$sistema $data", body, salvo).execute()
                    }
                }
                else -> {
                    baixando(false)
                }
            }
        }
    }

    /**
     * doInBackground runs on a worker thread; onPostExecute runs on the main thread, so salvo can
     * touch UI.
     */
    internal class SalvaVideoInternamente(
        private val context: Context?,
        private val fileName: String?,
        private val file: ResponseBody,
        private val salvo: (Boolean) -> Unit
    ) : AsyncTask<Void, Void, Boolean>() {

        override fun doInBackground(vararg params: Void?): Boolean =
            salvaVideoNaGaleria(context, file, fileName)

        /**
         * Forwards the save result unchanged to salvo.
         */
        override fun onPostExecute(result: Boolean) {
            when (result) {
                true -> salvo(true)
                false -> salvo(false)
            }
        }
    }
}
