/*
 * Queries the positions of all tracked items, the current system's address and the positions of
 * one vehicle. Each method creates a MutableLiveData and builds its RastreadosService call inside
 * the getTokenHeader callback. It passes that call to executaRequisicao and returns the LiveData
 * for the caller to observe.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.RastreadosService
import br.com.quanono.fullarm.mobile.modelo.rastreado.Endereco
import br.com.quanono.fullarm.mobile.modelo.rastreado.Posicao

class RastreadosWebClient(
    private val repository: PreferencesRepository
) : WebClient {

    private val service: RastreadosService = RetrofitInicializador().rastreadosService

    /**
     * Reads the id fresh on every call, so the first two queries use whichever system is stored
     * when their callback runs.
     */
    private fun getIdSistema() = repository.getSistema().id

    fun consultarTodasPosicoes(): MutableLiveData<RespostaWebClient<List<Posicao>>> {
        val data = MutableLiveData<RespostaWebClient<List<Posicao>>>()
        getTokenHeader(repository) { idsist ->
            val call = service.consultarTodasPosicoes(token = idsist, sistema = getIdSistema())

            executaRequisicao(call, data)
        }
        return data
    }

    fun consultarEnderecoSistema(): MutableLiveData<RespostaWebClient<Endereco>> {
        val data = MutableLiveData<RespostaWebClient<Endereco>>()
        getTokenHeader(repository) { idsist ->
            val call = service.consultarEndereco(token = idsist, idSistema = getIdSistema())

            executaRequisicao(call, data)
        }
        return data
    }

    fun consultarVeiculo(
        idVeiculo: Int,
        hora: Int
    ): MutableLiveData<RespostaWebClient<List<Posicao>>> {
        val data = MutableLiveData<RespostaWebClient<List<Posicao>>>()
        getTokenHeader(repository) { idsist ->
            val call = service.consultarPosicaoEspecifica(idsist, idVeiculo, hora)

            executaRequisicao(call, data)
        }
        return data
    }
}
