/*
 * Holds the login screen state: a loading flag, a request for a confirmation code for a phone
 * number, and whether the number registration option is offered.
 */
package br.com.quanono.fullarm.mobile.ui.modules.login.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.client.LoginWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.WebClientCallback
import br.com.quanono.fullarm.mobile.modelo.login.CodigoConfirmacao
import br.com.quanono.fullarm.mobile.resource.Resource

class LoginViewModel(
    private val preferencias: PreferencesRepository,
    private val loginWebClient: LoginWebClient
) :
        ViewModel() {

    val loading = MediatorLiveData<Boolean>()
    val cadastrarNumero: Boolean
        get() {
            return loginWebClient.opcaoCadastrarNumero
        }

    /**
     * Returns the mutable MediatorLiveData itself. Loading is raised before the request and
     * lowered in both callbacks.
     */
    fun solicitaCodigo(ddi: String, numero: String) : MediatorLiveData<Resource<CodigoConfirmacao>> {
        setLoading(true);
        val mediador = MediatorLiveData<Resource<CodigoConfirmacao>>()
        loginWebClient.solicitarCodigo(ddi, numero, object : WebClientCallback<CodigoConfirmacao>() {
            override fun quandoSucesso(codigo: CodigoConfirmacao?) {
                setLoading(false);
                mediador.value = Resource(codigo)
            }

            override fun quandoFalha(falha: String?) {
                setLoading(false);
                mediador.value = Resource(null, falha)
            }
        })
        return mediador
    }

    fun setLoading(visible: Boolean) {
        loading.value = visible
    }

}
