/*
 * Queries the problems registered for the current system and sends a problem report for it. Both
 * methods create a MutableLiveData and obtain a token through getTokenHeader. They build the
 * Retrofit call inside that callback and pass it, together with the LiveData, to
 * executaRequisicao. The LiveData is returned at once, so callers observe it for the outcome.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.OrdemServicoService
import br.com.quanono.fullarm.mobile.modelo.Problema
import okhttp3.ResponseBody

class OrdemServicoWebClient(
        private val preferencias: PreferencesRepository
): WebClient {
    val service: OrdemServicoService = RetrofitInicializador().ordemService

    fun consultarProblemasCadastrados(): MutableLiveData<RespostaWebClient<List<Problema>>> {
        val data = MutableLiveData<RespostaWebClient<List<Problema>>>()
        // The id is read here, before getTokenHeader, so the request uses the system stored when
        // this method is called.
        val id = preferencias.getSistema().id

        getTokenHeader(preferencias) { token ->
            val call = service.problemasCadastrados(
                    token = token,
                    id = id
            )
            executaRequisicao(call, data)
        }
        return data
    }

    fun enviarProblema(problema: Problema, descricao: String): MutableLiveData<RespostaWebClient<ResponseBody>>  {
        val data = MutableLiveData<RespostaWebClient<ResponseBody>>()
        val id = preferencias.getSistema().id

        getTokenHeader(preferencias) { token ->
            val call = service.enviarProblema(
                    token = token,
                    id = id,
                    idProblema = problema.id,
                    descricaoProblema = problema.descricao,
                    descricao = descricao
            )
            executaRequisicao(call, data)
        }
        return data
    }
}
