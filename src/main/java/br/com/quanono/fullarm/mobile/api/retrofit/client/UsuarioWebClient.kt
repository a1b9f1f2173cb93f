/*
 * Fetches the user's systems, a system's modules and a system's users from UsuarioService. Each
 * method creates an empty MediatorLiveData and waits for the token through getTokenHeader. Inside
 * that callback it builds the call and lets executaRequisicao fill the LiveData, which is returned
 * read-only.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.UsuarioService
import br.com.quanono.fullarm.mobile.modelo.Modulos
import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.modelo.Usuario

class UsuarioWebClient(private val preferencias: PreferencesRepository) : WebClient {

    private val service: UsuarioService = RetrofitInicializador().usuarioService


    fun consultarSistemasDoUsuario(): LiveData<RespostaWebClient<List<Sistema>>> {
        // MediatorLiveData is a MutableLiveData, as executaRequisicao requires, while callers only
        // see LiveData and cannot post into it.
        val liveData = MediatorLiveData<RespostaWebClient<List<Sistema>>>()
        getTokenHeader(preferencias){ tokenAuthorization ->
            val request = service.todosSistemasDoUsuario(tokenAuthorization)
            executaRequisicao(request, liveData)
        }
        // This is returned empty; its value arrives later from the enqueued call.
        return liveData
    }

    /**
     * Here idSistema comes from the caller, whereas consultarUsuariosDoSistema reads the stored
     * system from preferences.
     */
    fun consultarModulosDoSistema(idSistema: Int): LiveData<RespostaWebClient<Modulos>>{
        val liveData = MediatorLiveData<RespostaWebClient<Modulos>>()
        getTokenHeader(preferencias){ tokenAuthorization ->
            val request = service.todosModulosDoSistema(tokenAuthorization, idSistema)
            executaRequisicao(request, liveData)
        }

        return liveData
    }

    fun consultarUsuariosDoSistema(): LiveData<RespostaWebClient<List<Usuario>>> {
        val liveData = MediatorLiveData<RespostaWebClient<List<Usuario>>>()
        getTokenHeader(preferencias) { tokenAuthorization ->
            val request = service.buscarUsuariosDoSistema(tokenAuthorization, preferencias.getSistema().id)
            executaRequisicao(request, liveData)
        }
        return liveData
    }


}
