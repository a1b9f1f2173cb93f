/*
 * Wraps the action-group endpoints of GrupoAcaoService: listing by system, fetching one, creating,
 * altering and deleting. Each method creates an empty MutableLiveData and asks getTokenHeader for
 * a token header taken from the preferences repository. It then builds the Retrofit call inside
 * that callback, hands the call and the LiveData to executaRequisicao, and returns the LiveData
 * for the caller to observe.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.GrupoAcaoService
import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao
import okhttp3.ResponseBody

class GrupoAcaoWebClient(private val repository: PreferencesRepository) :
    WebClient {

    /**
     * Each client instance builds its own RetrofitInicializador to obtain the service.
     */
    private val service = RetrofitInicializador().grupoAcaoService

    /**
     * Read from the stored sistema on every call, so later requests pick up a changed system.
     */
    fun getIdSistema(): Int = repository.sistema.id

    fun consultarGruposDeAcao(): MutableLiveData<RespostaWebClient<List<GrupoAcao>>> {
        val data = MutableLiveData<RespostaWebClient<List<GrupoAcao>>>()
        // The call is only built inside the token callback, because it needs the header that
        // callback supplies; any value in the returned LiveData has to come from
        // executaRequisicao, which receives the same instance.
        getTokenHeader(repository) {
            val call = service.buscaGruposDeAcoes(getTokenAuthorization = it, getIdSistema())
            executaRequisicao(call, data)
        }
        return data
    }

    /**
     * Fetches one group by its id alone; unlike the list request, no system id is sent.
     */
    fun consultarGrupoEspecifico(id: Int): MutableLiveData<RespostaWebClient<GrupoAcao>> {
        val data = MutableLiveData<RespostaWebClient<GrupoAcao>>()
        getTokenHeader(repository) {
            val call = service.buscaGrupoDeAcao(getTokenAuthorization = it, id = id)
            executaRequisicao(call, data)
        }
        return data
    }

    /**
     * Creates a group under the current system id, passing descricao and the acoes string map to
     * the service as given.
     */
    fun cadastrarGruposDeAcao(
        descricao: String,
        acoes: Map<String, String>
    ): MutableLiveData<RespostaWebClient<GrupoAcao>> {
        val data = MutableLiveData<RespostaWebClient<GrupoAcao>>()
        getTokenHeader(repository) {
            val call = service.cadastraGrupoAcao(
                getTokenAuthorization = it,
                sistemaId = getIdSistema(),
                descricao = descricao,
                acoes = acoes
            )
            executaRequisicao(call, data)
        }
        return data
    }

    fun alteraGruposDeAcao(
        id: Int,
        descricao: String,
        acoes: Map<String, String>,
        excluir: Map<String, Int>
    ): MutableLiveData<RespostaWebClient<GrupoAcao>> {
        val data = MutableLiveData<RespostaWebClient<GrupoAcao>>()
        getTokenHeader(repository) {
            // The same id fills both the id and idGrupo arguments, and excluir is sent as
            // listaExclusao alongside the acoes map.
            val call = service.alteraGrupoAcao(
                getTokenAuthorization = it,
                id = id,
                idGrupo = id,
                descricao = descricao,
                acoes = acoes,
                listaExclusao = excluir
            )
            executaRequisicao(call, data)
        }
        return data
    }

    /**
     * The response is kept as a raw ResponseBody, so no GrupoAcao is parsed from it.
     */
    fun deletaGruposDeAcao(id: Int): MutableLiveData<RespostaWebClient<ResponseBody>> {
        val data = MutableLiveData<RespostaWebClient<ResponseBody>>()
        getTokenHeader(repository) {
            val call = service.deletaGrupoAcao(getTokenAuthorization = it, id = id)
            executaRequisicao(call, data)
        }
        return data
    }

}
