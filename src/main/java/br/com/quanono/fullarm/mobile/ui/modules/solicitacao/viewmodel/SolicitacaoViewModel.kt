/*
 * Links the request screens to the web clients. enviaEvento sends an event and publishes the
 * returned data after the response status has gone to the error handler. chatEstaDisponivel turns
 * the system's modules response into a single flag based on ftalk.
 */
package br.com.quanono.fullarm.mobile.ui.modules.solicitacao.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.SolicitacaoWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.UsuarioWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.Evento
import br.com.quanono.fullarm.mobile.modelo.Modulos

class SolicitacaoViewModel(
    private val client: SolicitacaoWebClient,
    private val usuarioClient: UsuarioWebClient,
    private val tratador: TratadorDeErros
) : ViewModel() {

    fun enviaEvento(evento: Int,
                    latitude: Double?,
                    longitude: Double?): MediatorLiveData<Evento>{
        val enviado = MediatorLiveData<Evento>()
        // observeForever has no lifecycle owner. For each response, tratador handles the status
        // before the data, which may be null, is set on the returned LiveData.
        client.enviaEventoParaApi(evento, latitude, longitude).observeForever(object: Observer<RespostaWebClient<Evento>> {
            override fun onChanged(client: RespostaWebClient<Evento>) {
                tratador.trata(client.status)
                enviado.value = client.dados
            }
        })

        return enviado
    }

    fun chatEstaDisponivel(idSistema: Int): LiveData<Boolean> {
        val data = usuarioClient.consultarModulosDoSistema(idSistema)
        // switchMap builds a new Boolean LiveData for each modules response and follows only the
        // most recent one.
        return Transformations.switchMap(data, ::getModulos)
    }

    private fun getModulos(resposta: RespostaWebClient<Modulos>): LiveData<Boolean> {
        return MutableLiveData<Boolean>().apply {
            val ftalk = resposta.dados?.ftalk
            // The flag is true only when dados and ftalk are present and ftalk.isAtivo holds. A
            // response with null dados yields false.
            val ativo = if (resposta.dados != null && ftalk != null) ftalk.isAtivo else false
            // postValue delivers the flag on the main thread, so observers get it asynchronously.
            postValue(ativo)
        }
    }
}
