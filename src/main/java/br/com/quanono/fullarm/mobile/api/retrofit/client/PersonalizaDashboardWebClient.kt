/*
 * Saves, fetches and resets the background customisation of the current system's dashboard. All
 * three methods follow one pattern. Each creates a MutableLiveData, gets a token through
 * getTokenHeader and, inside that callback, builds the matching PersonalizaDashboardService call
 * with the system id read from PreferencesRepository. It then passes the call and the LiveData to
 * executaRequisicao and returns the LiveData to be observed.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.PersonalizaDashboard
import br.com.quanono.fullarm.mobile.api.retrofit.service.PersonalizaDashboardService
import okhttp3.ResponseBody

class PersonalizaDashboardWebClient(
    private val preferencesRepository: PreferencesRepository
) : WebClient {


    private val service: PersonalizaDashboardService = RetrofitInicializador().personalizaDashboardService

    /**
     * imagem_fundo and cor_fundo may be null and are forwarded unchanged; nothing here checks them
     * against tipo_fundo.
     */
    fun mandarPersonalizacaoDashboard(tipo_fundo: Int, imagem_fundo: String?, cor_fundo: String?): MutableLiveData<RespostaWebClient<PersonalizaDashboard>> {

        val data = MutableLiveData<RespostaWebClient<PersonalizaDashboard>>()


        getTokenHeader(preferencesRepository) { token ->

            val call = service.mandaConfiguracoesPersonalizacao(
                token = token,
                sistemaId = preferencesRepository.getSistema().id,
                tipo_fundo = tipo_fundo,
                imagem_fundo = imagem_fundo,
                cor_fundo = cor_fundo
            )

            executaRequisicao(call, data)
        }
        return data
    }

    fun buscarPersonalizacaoDashboard(): MutableLiveData<RespostaWebClient<PersonalizaDashboard>> {

        val data = MutableLiveData<RespostaWebClient<PersonalizaDashboard>>()


        getTokenHeader(preferencesRepository) { token ->

            val call = service.pegaConfiguracaoPersonalizacao(
                token = token,
                sistemaId = preferencesRepository.getSistema().id
            )

            executaRequisicao(call, data)
        }
        return data
    }

    /**
     * Unlike the other two methods, this one is typed to a raw ResponseBody rather than a
     * PersonalizaDashboard, so callers receive the unparsed response body.
     */
    fun resetaPersonalizacaoDashboard(): MutableLiveData<RespostaWebClient<ResponseBody>> {

        val data = MutableLiveData<RespostaWebClient<ResponseBody>>()


        getTokenHeader(preferencesRepository) { token ->

            val call = service.resetaConfiguracaoPersonalizacao(
                token = token,
                sistemaId = preferencesRepository.getSistema().id
            )

            executaRequisicao(call, data)
        }
        return data
    }
}
