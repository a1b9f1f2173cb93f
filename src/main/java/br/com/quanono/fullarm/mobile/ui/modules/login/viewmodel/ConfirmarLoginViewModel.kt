/*
 * Drives the code confirmation step: it resends a code by id or checks a code for a phone number,
 * showing loading around each request. A successful check stores the returned user and token in
 * the preferences before notifying the screen, so the session is saved by the time observers
 * react. Each call returns its own new LiveData, so results of earlier calls are not replayed to
 * new observers.
 */
package br.com.quanono.fullarm.mobile.ui.modules.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.client.LoginWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.WebClientCallback
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.TokenAndUser
import br.com.quanono.fullarm.mobile.modelo.login.CodigoConfirmacao
import br.com.quanono.fullarm.mobile.resource.Resource

class ConfirmarLoginViewModel(
    val preferencias: PreferencesRepository,
    val loginWebClient: LoginWebClient = LoginWebClient()) :
        ViewModel() {

    val loading = MediatorLiveData<Boolean>()

    fun reenviaCodigo(id: Long): LiveData<Resource<CodigoConfirmacao>> {
        val mediador = MediatorLiveData<Resource<CodigoConfirmacao>>()
        setLoading(true)

        loginWebClient.reenviarCodigo(id, object : WebClientCallback<CodigoConfirmacao>() {
            override fun quandoSucesso(codigo: CodigoConfirmacao?) {
                setLoading(false)
                mediador.value = Resource(codigo)
            }

            override fun quandoFalha(falha: String?) {
                setLoading(false)
                mediador.value = Resource(null, falha)
            }
        })
        return mediador
    }

    fun confirmaCodigo(ddi: String, numero: String, codigo: String): LiveData<Resource<Void>> {
        val mediador = MediatorLiveData<Resource<Void>>()
        setLoading(true)

        loginWebClient.confirmarCodigo(ddi, numero, codigo, object : WebClientCallback<TokenAndUser>() {
            override fun quandoSucesso(tokenAndUser: TokenAndUser?) {
                setLoading(false)
                // User and token are saved independently, and a null one is skipped without
                // affecting the other.
                tokenAndUser?.user?.let { preferencias.salvaUsuario(it) }
                tokenAndUser?.token?.let { preferencias.salvaToken(it) }
                // Emits an empty Resource, because the token and user go to the preferences rather
                // than to the observer.
                mediador.value = Resource()
            }

            override fun quandoFalha(falha: String?) {
                setLoading(false)
                mediador.value = Resource(null, falha)
            }
        })
        return mediador
    }

    fun setLoading(visible: Boolean) {
        loading.value = visible
    }

}
