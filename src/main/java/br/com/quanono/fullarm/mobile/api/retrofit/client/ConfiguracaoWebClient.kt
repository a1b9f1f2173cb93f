/*
 * Sends two authenticated settings requests: one changes the system language and one unlinks the
 * saved phone number. Each method creates an empty LiveData and gets the token from the inherited
 * getTokenHeader using the session preferences. It builds the call inside that callback, hands the
 * call and LiveData to executaRequisicao, and returns the LiveData for the caller to observe.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.dispositivo.AreaPreferences
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.ConfiguracaoService
import okhttp3.ResponseBody

class ConfiguracaoWebClient(
    private val preferencias: PreferencesRepository,
    private val celPreferences: AreaPreferences
) : WebClient {

    /**
     * Built on first access rather than at construction, so RetrofitInicializador is not created
     * until a request needs it.
     */
    private val service: ConfiguracaoService by lazy {
        RetrofitInicializador().configuracaoService
    }

    fun alteraIdiomaDoSistema(idioma: String): MutableLiveData<RespostaWebClient<ResponseBody>> {
        val data = MutableLiveData<RespostaWebClient<ResponseBody>>()

        getTokenHeader(preferencias) { tokenAuthorization ->
            val call = service.alteraIdioma(tokenAuthorization, idioma)
            super.executaRequisicao(call, data)
        }

        return data
    }

    fun desvincularNumeroCelular(): MutableLiveData<RespostaWebClient<ResponseBody>> {

        val data = MutableLiveData<RespostaWebClient<ResponseBody>>()

        // The user id, DDI and number are read when the token callback runs. A missing saved
        // number is sent as an empty string, while the DDI is passed as returned.
        super.getTokenHeader(this.preferencias) { tokenAuthorization ->

            val call = this.service.desvincularNumero(
                tokenAuthorization,
                preferencias.getUsuario().id,
                celPreferences.getDdiSalvo(),
                celPreferences.getNumeroSalvo() ?: ""
            )

            super.executaRequisicao(call, data)
        }

        return data
    }

}
