/*
 * Sends a latitude/longitude pair to LocalizacaoService for a location lookup and exposes the
 * string result as LiveData. As in the other clients, the token is fetched first, and the call is
 * built and run inside the token callback.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.LocalizacaoService

import retrofit2.Call

class LocalizacaoWebClient(private val preferencias: PreferencesRepository) : WebClient {
    val localService: LocalizacaoService = RetrofitInicializador().localizacaoService

    override fun <T> executaRequisicao(
        call: Call<T>,
        liveData: MutableLiveData<RespostaWebClient<T>>
    ) {
        super.executaRequisicao(call, liveData)
    }
    override fun getTokenHeader(
        preferencias: PreferencesRepository,
        request: (tokenAuthorization: String) -> Unit
    ) {
        super.getTokenHeader(preferencias, request)
    }

    fun consultaLocalizacao(
        latitude: Double,
        longitude: Double
    ): MutableLiveData<RespostaWebClient<String>> {
        // A MutableLiveData is returned as is, so callers can also post values into the same
        // holder.
        val data = MutableLiveData<RespostaWebClient<String>>()
        getTokenHeader(preferencias) { tokenAuthorization ->
            val call =
                localService.consultarLocalizacao(tokenAuthorization, latitude, longitude)
            executaRequisicao(call, data)
        }
        return data
    }

}
