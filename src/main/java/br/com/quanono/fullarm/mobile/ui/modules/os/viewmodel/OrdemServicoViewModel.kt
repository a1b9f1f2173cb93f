/*
 * Loads the registered problems for a service order and sends a chosen problem with a description.
 * consultaProblemasDisponiveis fills the shared problemas LiveData, with a placeholder put first
 * by novaLista. solicitaServico later reads that same list by position, so the query should have
 * finished before a request is sent. Both methods attach a one-shot observer to the client's
 * LiveData and pass any status other than SUCCESS or BAD to tratador.
 */
package br.com.quanono.fullarm.mobile.ui.modules.os.viewmodel

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.retrofit.client.OrdemServicoWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Status.BAD
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Status.SUCCESS
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.Problema
import okhttp3.ResponseBody

class OrdemServicoViewModel(
    private val tratador: TratadorDeErros,
    private val client: OrdemServicoWebClient
) : ViewModel() {

    /**
     * Holds the list shown to the user, with the placeholder at index 0; it is set to null on an
     * empty result, a BAD status or an error.
     */
    val problemas = MediatorLiveData<List<Problema>>()

    fun consultaProblemasDisponiveis(context: Context) {
        val request = client.consultarProblemasCadastrados()
        request.observeForever(object : Observer<RespostaWebClient<List<Problema>>> {
            override fun onChanged(
                resposta: RespostaWebClient<List<Problema>>
            ) {
                when (resposta.status) {
                    SUCCESS -> {
                        val problemas = resposta.dados
                        if (problemas.isNullOrEmpty()) {
                            this@OrdemServicoViewModel.problemas.postValue(null)
                        } else {
                            novaLista(context, problemas.toMutableList())
                        }
                    }
                    BAD -> {
                        this@OrdemServicoViewModel.problemas.postValue(null)
                    }
                    else -> {
                        problemas.postValue(null)
                        tratador.trata(resposta.status)
                    }
                }
                // Removing the observer here means only the first response is handled, since
                // observeForever has no lifecycle owner that would detach it.
                request.removeObserver(this)
            }
        })
    }

    fun solicitaServico(
        posicao: Int,
        descricao: String
    ): MediatorLiveData<RespostaWebClient<ResponseBody>> {
        val liveData = MediatorLiveData<RespostaWebClient<ResponseBody>>()
        // posicao counts the placeholder, so position 0 sends the placeholder entry itself. A null
        // list or an out-of-range position, such as 5 in a three-entry list, falls back to an
        // empty Problema().
        val problema: Problema = problemas.value
            ?.getOrNull(posicao) ?: Problema()
        val request = client.enviarProblema(problema, descricao)
        request.observeForever(object : Observer<RespostaWebClient<ResponseBody>> {
            override fun onChanged(
                resposta: RespostaWebClient<ResponseBody>
            ) {
                when (resposta.status) {
                    // SUCCESS and BAD both pass the whole response on, and the caller checks its
                    // status; only other statuses yield null.
                    SUCCESS -> liveData.value = resposta
                    BAD -> liveData.value = resposta
                    else -> {
                        liveData.value = null
                        tratador.trata(resposta.status)
                    }
                }
                request.removeObserver(this)
            }
        })
        return liveData
    }

    // Prepends a placeholder entry asking the user to pick a problem
    private fun novaLista(context: Context, problemas: MutableList<Problema>) {
        val problema = Problema()
        problema.descricao = context.getString(R.string.selecione_problema)
        problemas.add(0, problema)

        // Example: two problems from the server become a three-entry list with the placeholder
        // first.
        this.problemas.value = problemas
    }

}
