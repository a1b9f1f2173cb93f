/*
 * Exposes the user list and the system list as LiveData by switching each web client response
 * LiveData to a new LiveData that holds the response's data. Each time the client's LiveData
 * emits, switchMap drops the previous inner source and observes the new one. A response whose
 * dados is null is published as an empty list, so these methods never hand observers a null list.
 */
package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.UsuarioWebClient
import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.modelo.Usuario

class UsuarioRepository(private val webClient: UsuarioWebClient) {
    fun consultaTodosUsuario(): LiveData<List<Usuario>> {
        val resposta = Transformations.switchMap(webClient.consultarUsuariosDoSistema(), ::getUsuarios)


        return resposta
    }

    fun consultaSistemas(): LiveData<List<Sistema>> {
        val resultado = Transformations.switchMap(webClient.consultarSistemasDoUsuario(), ::getSistemas)

        return resultado
    }

    private fun getUsuarios(resposta: RespostaWebClient<List<Usuario>>): LiveData<List<Usuario>> {
        val result = MutableLiveData<List<Usuario>>()

        result.value = resposta.dados ?: emptyList()

        return result
    }

    private fun getSistemas(resposta: RespostaWebClient<List<Sistema>>): LiveData<List<Sistema>> {
        val result = MutableLiveData<List<Sistema>>()

        // postValue delivers the list on a later main-thread pass, while getUsuarios assigns its
        // value at once.
        result.postValue(resposta.dados ?: emptyList())

        return result
    }

}
