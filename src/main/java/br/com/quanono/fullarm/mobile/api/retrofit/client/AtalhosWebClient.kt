/*
 * Wraps the shortcut endpoints of AtalhosService so that each operation hands back a
 * MutableLiveData for the caller to observe. Every method follows the same order: create an empty
 * LiveData, ask getTokenHeader for the authorization token, build the Retrofit call inside that
 * callback, and pass the call and the LiveData to executaRequisicao. The session
 * PreferencesRepository supplies the token source and, for listing and creation, the current
 * system id.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.Atalhos
import br.com.quanono.fullarm.mobile.api.retrofit.service.AtalhosService
import br.com.quanono.fullarm.mobile.modelo.Atalho

import okhttp3.ResponseBody

import retrofit2.Call

class AtalhosWebClient(private val repository: PreferencesRepository) : WebClient {

    private val service = RetrofitInicializador().atalhosService

    /**
     * Lists the shortcuts of the system held in the session preferences; repository.sistema is
     * read when the token callback runs, not when this method is called.
     */
    fun consultarAtalhos(): MutableLiveData<RespostaWebClient<Atalhos>> {
        val data       = MutableLiveData<RespostaWebClient<Atalhos>>()
        getTokenHeader(repository) { tokenAuthorization ->
            val call = service.buscaAtalhos(tokenAuthorization, repository.sistema.id)
            executaRequisicao(call, data)
        }
        // Returned as created; any result reaches the caller only through values set on it later.
        return data
    }

    /**
     * Looks up one shortcut by id alone; no system id is sent.
     */
    fun consultarAtalho(id: Int): MutableLiveData<RespostaWebClient<Atalho>>  {
        val data       = MutableLiveData<RespostaWebClient<Atalho>>()
        getTokenHeader(repository) { tokenAuthorization ->
            val call = service.buscaAtalho(tokenAuthorization, id)
            executaRequisicao(call, data)
        }
        return data
    }

    /**
     * The reply is kept as a raw ResponseBody and is not parsed.
     */
    fun executaAtalho(idCenario: Int): MutableLiveData<RespostaWebClient<ResponseBody>> {
        val data = MutableLiveData<RespostaWebClient<ResponseBody>>()
        getTokenHeader(repository) { tokenAuthorization ->
            val call = service.executaAtalho(tokenAuthorization, idCenario)
            executaRequisicao(call, data)
        }
        return data
    }

    fun deletaAtalho(idCenario: Int): MutableLiveData<RespostaWebClient<ResponseBody>> {
        val data = MutableLiveData<RespostaWebClient<ResponseBody>>()
        getTokenHeader(repository) { tokenAuthorization ->
            val call = service.deletaAtalho(tokenAuthorization, idCenario)
            executaRequisicao(call, data)
        }
        return data
    }

    /**
     * The system id comes from the session preferences, not from atalho.id_sistema.
     */
    fun cadastraAtalho(
        atalho: Atalho,
        acoes: Map<String, Int?>,
        usuarios: Map<String, Int?>
    ): MutableLiveData<RespostaWebClient<ResponseBody>> {
        val data = MutableLiveData<RespostaWebClient<ResponseBody>>()
        getTokenHeader(repository) { tokenAuthorization ->
            val call = service.cadastraAtalho(
                tokenAuthorization, repository.sistema.id, atalho.icone,atalho.descricao,
                atalho.cor, atalho.ativo, acoes, usuarios
            )
            executaRequisicao(call, data)
        }
        return data
    }

    /**
     * Unlike cadastraAtalho, this takes the system id from atalho.id_sistema and also sends
     * atalho.done and the excluir map. The arguments are positional, so their order must match the
     * parameter list of service.alteraAtalho.
     */
    fun alteraAtalho(
        atalho: Atalho,
        acoes: Map<String, Int?>,
        usuarios: Map<String, Int?>,
        excluir: Map<String, Int?>
    ): MutableLiveData<RespostaWebClient<ResponseBody>> {
        val data = MutableLiveData<RespostaWebClient<ResponseBody>>()
        getTokenHeader(repository) { tokenAuthorization ->
            val call = service.alteraAtalho(
                tokenAuthorization, atalho.id, atalho.id, atalho.id_sistema, atalho.icone,
                atalho.descricao, atalho.cor, atalho.ativo, atalho.done, acoes, usuarios, excluir
            )
            executaRequisicao(call, data)
        }
        return data
    }
}
