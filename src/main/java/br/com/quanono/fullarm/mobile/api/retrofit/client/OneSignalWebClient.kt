/*
 * Registers the device for push delivery. It asks Firebase for the instance id, and once that
 * succeeds it sends the stored user id, the caller's uuid and the Firebase token to
 * NotificacaoService.registrarPush, authorized with the value from getTokenHeader.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.NotificacaoService

import com.google.firebase.iid.FirebaseInstanceId

class OneSignalWebClient(internal val preferencias: PreferencesRepository) : WebClient{

    private val service: NotificacaoService by lazy {
        RetrofitInicializador().oneSignalService
    }

    fun ativarPush(uuid: String){
        try {
            val instance = FirebaseInstanceId.getInstance()
            instance.instanceId.addOnSuccessListener {
                val usuario = preferencias.usuario
                // Here `it` still means the Firebase InstanceIdResult, because the inner parameter
                // is named tokenAuthorization.
                getTokenHeader(preferencias){ tokenAuthorization ->
                    val call = service.registrarPush(
                        tokenAuthorization,
                        usuario.id.toString(),
                        uuid,
                        it.token
                    )
                    // The LiveData is created inline and never stored, so nothing observes the
                    // result.
                    executaRequisicao(call, MutableLiveData())
                }
            }
        } catch (e: Exception) {

        }
    }
}
