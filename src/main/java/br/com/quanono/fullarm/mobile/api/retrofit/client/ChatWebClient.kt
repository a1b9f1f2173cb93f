/*
 * Wraps chatService for one conversation: reading a range of messages, uploading a file and
 * looking one up, each returning LiveData that executaRequisicao fills. Requests are built inside
 * getTokenHeader so they carry the header value it supplies.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.modelo.chat.Extras
import br.com.quanono.fullarm.mobile.modelo.chat.Mensagens
import okhttp3.ResponseBody

class ChatWebClient(private val preferencesRepository: PreferencesRepository) : WebClient {

    private val webClient = RetrofitInicializador().chatService

    /**
     * Computed on every access, so a change of system in preferencesRepository is picked up by the
     * next request instead of being fixed at construction.
     */
    private val sistema: Int
        get() = preferencesRepository.sistema.id

    /**
     * inicioMensagens and fimMensagens bound the slice of messages requested, and they go to
     * buscaMensagens as given, with no check on order or sign.
     */
    fun getMensagens(
        idConversa: String,
        inicioMensagens: Int,
        fimMensagens: Int
    ): LiveData<RespostaWebClient<Mensagens>> {
        val liveData = MutableLiveData<RespostaWebClient<Mensagens>>()

        getTokenHeader(preferencesRepository) { token ->
            val call = webClient.buscaMensagens(
                token, sistema, idConversa, inicioMensagens,
                fimMensagens
            )

            this.executaRequisicao(call, liveData)
        }

        return liveData
    }

    fun enviaArquivo(idConversa: String, extras: Extras): LiveData<RespostaWebClient<ResponseBody>> {

        val liveData = MutableLiveData<RespostaWebClient<ResponseBody>>()

        // A null base64 is sent as an empty string, while nome_arquivo, mime_arquivo and local
        // pass through unchanged.
        getTokenHeader(preferencesRepository) { token ->
            val call = webClient.enviaArquivo(
                token, idConversa, extras.base64 ?: "", extras.nome_arquivo,
                extras.mime_arquivo, extras.local
            )

            this.executaRequisicao(call, liveData)
        }

        return liveData
    }

    /**
     * Only the file name and local are sent, not the content, and the reply is typed as a plain
     * String.
     */
    fun procuraArquivo(idConversa: String, extras: Extras): LiveData<RespostaWebClient<String>> {
        val liveData = MutableLiveData<RespostaWebClient<String>>()

        getTokenHeader(preferencesRepository) { token ->
            val call = webClient.procuraArquivo(
                token, idConversa,
                extras.nome_arquivo, extras.local
            )

            this.executaRequisicao(call, liveData)
        }

        return liveData
    }
}
