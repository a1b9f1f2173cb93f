/*
 * Loads the current system's pre-alarms and downloads a file by name. The pre-alarm query gets a
 * token via getTokenHeader and reads the system id inside that callback. Both methods pass their
 * call and a new MutableLiveData to executaRequisicao and return that LiveData.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.DownloadService
import br.com.quanono.fullarm.mobile.api.retrofit.service.PreAlarmeService
import br.com.quanono.fullarm.mobile.modelo.PreAlarme
import okhttp3.ResponseBody

class PreAlarmeWebClient(val preferencias: PreferencesRepository): WebClient {
    private val service: PreAlarmeService = RetrofitInicializador().preAlarmeService
    /**
     * A second RetrofitInicializador instance supplies the download service.
     */
    private val downloadService: DownloadService = RetrofitInicializador().downloadService

    fun consultarPreAlarme(): MutableLiveData<RespostaWebClient<List<PreAlarme>>>{
        val data = MutableLiveData<RespostaWebClient<List<PreAlarme>>>()

        getTokenHeader(preferencias) { idSist ->
            val call = service.consultarPreAlarme(token = idSist,
            idSistema = preferencias.getSistema().id)
            executaRequisicao(call,data)
        }
        return data
    }

    fun DonwloadFile(string: String): MutableLiveData<RespostaWebClient<ResponseBody>> {
        val data = MutableLiveData<RespostaWebClient<ResponseBody>>()

        // The call is built and executed directly, without getTokenHeader, so only the file name
        // is sent; no token or system id goes with it.
        val call = downloadService.downloadFile(nome = string)
        executaRequisicao(call, data)
        return data
    }
}
