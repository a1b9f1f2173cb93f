/*
 * Loads the details of one ocorrencia through DetalhesOcorrenciaWebClient and spreads the single
 * response over three LiveData fields: the detail list, the conversations and the refreshed
 * Ocorrencia. The caller sets filtro first, then calls buscarDetalhesDaOcorrencia. The response is
 * published only after TratadorDeErros.trata accepts its status.
 */
package br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.DetalhesOcorrenciaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.DetalhesOcorrenciaAndMensagens
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.DetalhesConversasOcorrencia
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.DetalhesOcorrencia
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia

class DetalhesOcorrenciaViewModel(
    private val detalhesOcorrenciaWebClient: DetalhesOcorrenciaWebClient,
    private val tratadorDeErros: TratadorDeErros
) : ViewModel() {

    /**
     * Sent as the second argument of each details request, so a change affects only requests made
     * afterwards, not one already being observed.
     */
    var filtro: Int = 1
    val detalhesDaOcorrencia: MutableLiveData<List<DetalhesOcorrencia>> =
        MutableLiveData<List<DetalhesOcorrencia>>()
    val conversasDaOcorrencia: MutableLiveData<DetalhesConversasOcorrencia> =
        MutableLiveData<DetalhesConversasOcorrencia>()
    val ocorrencia: MutableLiveData<Ocorrencia?> =
        MutableLiveData<Ocorrencia?>()

    fun buscarDetalhesDaOcorrencia(ocorrencia: Ocorrencia) {
        detalhesOcorrenciaWebClient.buscaDetalhesOcorrencia(ocorrencia, filtro)
            .observeForever(object : Observer<RespostaWebClient<DetalhesOcorrenciaAndMensagens>> {
                override fun onChanged(client: RespostaWebClient<DetalhesOcorrenciaAndMensagens>) {
                    // When trata returns false, none of the three fields is touched, so observers
                    // keep the values from the previous accepted response.
                    if (tratadorDeErros.trata(client.status)) {
                        // The fields are set in this order, so an observer of ocorrencia runs
                        // after the details and the conversations already hold the new response.
                        detalhesDaOcorrencia.value = pegaListaDetalhesOcorrencia(client)
                        conversasDaOcorrencia.value =
                            pegaConversasDaOcorrencia(client)
                        this@DetalhesOcorrenciaViewModel.ocorrencia.value =
                            atualizaOcorrencia(client)
                    }
                }
            })
    }

    private fun atualizaOcorrencia(respostaDoServidor: RespostaWebClient<DetalhesOcorrenciaAndMensagens>?): Ocorrencia? =
        respostaDoServidor?.dados?.ocorrencia

    /**
     * A response without dados yields an empty list rather than null, unlike the other two
     * helpers, which pass null through.
     */
    private fun pegaListaDetalhesOcorrencia(
        respostaDoServidor: RespostaWebClient<DetalhesOcorrenciaAndMensagens>
    ) = respostaDoServidor.dados?.detalhesOcorrencia ?: emptyList()

    private fun pegaConversasDaOcorrencia(
        respostaDoServidor: RespostaWebClient<DetalhesOcorrenciaAndMensagens>
    ) = respostaDoServidor.dados?.detalhesConversasOcorrencia

}
