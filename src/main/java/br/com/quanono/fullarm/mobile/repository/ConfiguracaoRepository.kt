/*
 * Turns ConfiguracaoWebClient settings requests into LiveData<Boolean> success flags. Both
 * requests pass the client's response LiveData through switchMap into endRequest, which maps
 * SUCCESS to true and every other status to false.
 */
package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import br.com.quanono.fullarm.mobile.api.retrofit.client.ConfiguracaoWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient

import okhttp3.ResponseBody

class ConfiguracaoRepository(private val configuracaoClient: ConfiguracaoWebClient) {

    fun alteraIdioma(idioma: String): LiveData<Boolean> {
        // Only the bare code pt is widened to pt-BR; any other value, such as en, is sent
        // unchanged.
        val idiomaCerto = if (idioma == "pt") "pt-BR" else idioma
        return Transformations.switchMap(
            configuracaoClient.alteraIdiomaDoSistema(idiomaCerto)
        ) { response: RespostaWebClient<ResponseBody?> ->
            this.endRequest(response)
        }
    }

    fun desvincularNumeroCelular(): LiveData<Boolean> {
        return Transformations.switchMap(
            configuracaoClient.desvincularNumeroCelular()
        ) { response: RespostaWebClient<ResponseBody?> ->
            this.endRequest(response)
        }
    }

    fun endRequest(resposta: RespostaWebClient<ResponseBody?>): LiveData<Boolean> {
        val ret = MutableLiveData<Boolean>()
        // postValue sets the flag asynchronously on the main thread rather than immediately.
        ret.postValue(resposta.status == RespostaWebClient.Status.SUCCESS)
        return ret
    }
}
