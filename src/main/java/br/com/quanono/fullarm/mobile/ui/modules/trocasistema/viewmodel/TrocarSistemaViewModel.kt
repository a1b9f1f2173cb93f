package br.com.quanono.fullarm.mobile.ui.modules.trocasistema.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.UsuarioWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.Sistema

class TrocarSistemaViewModel(private val tratador: TratadorDeErros, private val client: UsuarioWebClient) : ViewModel() {

    /**
     * Each read returns a new LiveData with its own upstream subscription. SUCCESS publishes the
     * list and BAD publishes null, so observers must accept null. Any other status goes to the
     * error handler and publishes nothing.
     */
    val listaDeSistemas: MediatorLiveData<List<Sistema>> get() {
        val sistemas = MediatorLiveData<List<Sistema>>()
        client.consultarSistemasDoUsuario().observeForever(object : Observer<RespostaWebClient<List<Sistema>>> {
            // This parameter shadows the `client` field, so inside this method `client` means the
            // response.
            override fun onChanged(client: RespostaWebClient<List<Sistema>>) {
                when (client.status) {
                    RespostaWebClient.Status.SUCCESS -> sistemas.value = client.dados
                    RespostaWebClient.Status.BAD -> sistemas.value = null
                    else -> tratador.trata(client.status)
                }
            }
        })
        return sistemas
    }
}
