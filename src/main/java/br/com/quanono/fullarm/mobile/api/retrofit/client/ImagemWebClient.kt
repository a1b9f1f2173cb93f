/*
 * Lists images for the current system between two date strings and deletes a single image by id.
 * Both methods get a token header from getTokenHeader. They then build the Retrofit call inside
 * that callback and pass it with their LiveData to executaRequisicao, returning that LiveData.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.ImagemService
import br.com.quanono.fullarm.mobile.modelo.Imagem

class ImagemWebClient(private val preferencias: PreferencesRepository) :
    WebClient {

    val service: ImagemService = RetrofitInicializador().imagemService

    fun consultarImagens(
        inicio: String,
        final: String
    ): MutableLiveData<RespostaWebClient<MutableList<Imagem>>> {
        val data = MutableLiveData<RespostaWebClient<MutableList<Imagem>>>()

        // The stored system id is sent as idContaDestino, and the parameter final is sent as fim.
        getTokenHeader(preferencias) { tokenHeader ->
            val call =
                service.buscarImagens(
                    getTokenAuthorization = tokenHeader,
                    idContaDestino = preferencias.sistema.id,
                    inicio = inicio,
                    fim = final
                )
            executaRequisicao(call, data)
        }
        return data
    }

    /**
     * The result type is Void, so an observer only learns the outcome of the request, with no body
     * to read.
     */
    fun excluirImagem(id: Int): MutableLiveData<RespostaWebClient<Void>> {
        val data = MutableLiveData<RespostaWebClient<Void>>()

        getTokenHeader(preferencias) {
            val call = service.excluirImagens(
                getTokenAuthorization = it,
                id = id
            )
            executaRequisicao(call, data)
        }
        return data
    }
}
