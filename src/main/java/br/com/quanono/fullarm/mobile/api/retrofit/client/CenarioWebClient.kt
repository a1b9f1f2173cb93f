/*
 * Exposes listing, fetching, deleting, creating and updating scenarios as LiveData-returning calls
 * on cenarioService. Each method creates a MediatorLiveData and returns it under its
 * MutableLiveData type. It then builds the request inside getTokenHeader with the header value
 * that block provides and hands the call and the LiveData to executaRequisicao. Listing, creating
 * and updating take the system id from preferencesRepository at request time rather than from the
 * Cenario.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.modelo.Cenario
import okhttp3.ResponseBody

class CenarioWebClient(private val preferencesRepository: PreferencesRepository) : WebClient {

    private val service = RetrofitInicializador().cenarioService

    fun consultarCenariosDoSistema(): MutableLiveData<RespostaWebClient<List<Cenario>>> {
        // MediatorLiveData is a subclass of MutableLiveData, so it satisfies the declared return
        // type, and no sources are ever added to it here.
        val liveData = MediatorLiveData<RespostaWebClient<List<Cenario>>>()

        getTokenHeader(preferencesRepository) {
            val call = service.buscaCenarios(it, preferencesRepository.sistema.id)
            executaRequisicao(call, liveData)
        }

        return liveData
    }

    fun consultarCenario(id: Int): MutableLiveData<RespostaWebClient<Cenario>> {
        val liveData = MediatorLiveData<RespostaWebClient<Cenario>>()

        getTokenHeader(preferencesRepository) {
            val call = service.buscaCenario(it, id)
            executaRequisicao(call, liveData)
        }

        return liveData
    }

    /**
     * The reply is kept as a raw ResponseBody rather than mapped to a model, so callers get only
     * success or failure plus the unparsed body.
     */
    fun deletaCenario(id: Int): MutableLiveData<RespostaWebClient<ResponseBody>> {
        val liveData = MediatorLiveData<RespostaWebClient<ResponseBody>>()

        getTokenHeader(preferencesRepository) {
            val call = service.deletaCenario(it, id)
            executaRequisicao(call, liveData)
        }

        return liveData
    }

    /**
     * The scenario's fields are sent one by one instead of as an object, with acoes passed as a
     * map from String key to Int, and cenario.id is included on create as well.
     */
    fun cadastraCenario(cenario: Cenario, acoes: Map<String, Int>): MutableLiveData<RespostaWebClient<Cenario>> {
        val liveData = MediatorLiveData<RespostaWebClient<Cenario>>()

        getTokenHeader(preferencesRepository) { token ->
            val call = service.cadastraCenario(token, cenario.id,
                preferencesRepository.sistema.id, cenario.descricao,
                cenario.ativo, cenario.tipo_evento, cenario.id_painel_virtual,
                cenario.desc_painel_virtual, acoes)
            this.executaRequisicao(call, liveData)
        }

        return liveData
    }

    /**
     * Sends the same fields as cadastraCenario plus excluir, a second String-to-Int map sent
     * alongside acoes, and cenario.id fills both of the first two id parameters of alteraCenario.
     */
    fun alteraCenario(cenario: Cenario, acoes: Map<String, Int>, excluir: Map<String, Int>): MutableLiveData<RespostaWebClient<Cenario>> {
        val liveData = MediatorLiveData<RespostaWebClient<Cenario>>()

        getTokenHeader(preferencesRepository) { token ->
            val call = service.alteraCenario(
                token, cenario.id, cenario.id,
                preferencesRepository.sistema.id, cenario.descricao,
                cenario.ativo, cenario.tipo_evento,
                cenario.id_painel_virtual, cenario.desc_painel_virtual,
                acoes, excluir
            )
            executaRequisicao(call, liveData)
        }

        return liveData
    }
}
