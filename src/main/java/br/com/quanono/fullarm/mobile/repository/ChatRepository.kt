/*
 * Wraps ChatWebClient calls in LiveData for a chat screen. Each method starts a request and
 * attaches a permanent observer to the client's LiveData that forwards the results. Message pages
 * go to the shared mensagens field, while file upload and file lookup each return a new LiveData
 * for every call.
 */
package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.api.retrofit.client.ChatWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.modelo.chat.Extras
import br.com.quanono.fullarm.mobile.modelo.chat.Mensagens

class ChatRepository(private val webClient: ChatWebClient) {

    /**
     * The initial null is posted asynchronously, so observers may receive null before any page
     * arrives.
     */
    val mensagens: MutableLiveData<Mensagens> = MutableLiveData<Mensagens>().apply {
        postValue(null)
    }

    fun atualizaMensagens(idConversa: String, inicioMensagens: Int, fimMensagens: Int) {
        webClient.getMensagens(idConversa, inicioMensagens, fimMensagens).observeForever {
            // A response without data is replaced by a default Mensagens, so observers get an
            // object rather than null after a fetch.
            mensagens.postValue(it.dados ?: Mensagens())
        }
    }

    fun enviaArquivo(idConversa: String, extras: Extras): MutableLiveData<Boolean> {
        val sucesso = MutableLiveData<Boolean>()

        val resposta = webClient.enviaArquivo(idConversa, extras)
        resposta.observeForever {
            // Any status other than SUCCESS is reported as false.
            val status = (it.status == RespostaWebClient.Status.SUCCESS)
            sucesso.postValue(status)
        }

        return sucesso
    }

    fun procuraArquivo(idConversa: String, extras: Extras): MutableLiveData<String> {
        val arquivo = MutableLiveData<String>()

        webClient.procuraArquivo(idConversa, extras).observeForever {
            // The data is forwarded as is, so a failed lookup can post null.
            arquivo.postValue(it.dados)
        }

        return arquivo
    }
}
