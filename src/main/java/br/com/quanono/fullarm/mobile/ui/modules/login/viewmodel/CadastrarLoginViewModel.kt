/*
 * Backs the phone registration screen. It checks the four form fields by reading them straight
 * from the view, registers a user, password and phone number, and requests a confirmation code
 * through the login web client. Each network method returns a fresh MediatorLiveData with no
 * sources, used only as a settable holder, which its callback fills with either data or a failure
 * message. The shared loading flag spans these calls.
 */
package br.com.quanono.fullarm.mobile.ui.modules.login.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.client.LoginWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.WebClientCallback
import br.com.quanono.fullarm.mobile.modelo.login.CodigoConfirmacao
import br.com.quanono.fullarm.mobile.resource.Resource
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class CadastrarLoginViewModel(
    private val preferencias: PreferencesRepository,
    private val loginWebClient: LoginWebClient
) :
        ViewModel() {

    /**
     * Observed by the view and written only through setLoading; LiveData.setValue must run on the
     * main thread.
     */
    val loading = MediatorLiveData<Boolean>()

    fun cadastraNumero(usuario: String, senha: String, ddi: String, numero: String) : LiveData<Resource<Void>> {
        val mediador = MediatorLiveData<Resource<Void>>()
        setLoading(true)

        // Loading is cleared here only on failure; after success it stays true until a later
        // setLoading(false), such as the one in solicitaCodigo's callbacks.
        loginWebClient.cadastrarNumero(usuario, senha, ddi, numero, object : WebClientCallback<Void>() {
            override fun quandoSucesso(sucesso: Void?) {
                mediador.value = Resource(sucesso)
            }

            override fun quandoFalha(falha: String?) {
                setLoading(false)
                mediador.value = Resource(null, falha)
            }
        })
        return mediador
    }

    /**
     * Only lowers the loading flag and never raises it, so it depends on a true value set earlier,
     * for example by cadastraNumero.
     */
    fun solicitaCodigo(ddi: String, numero: String) : LiveData<Resource<CodigoConfirmacao>> {
        val mediador = MediatorLiveData<Resource<CodigoConfirmacao>>()
        loginWebClient.solicitarCodigo(ddi, numero, object : WebClientCallback<CodigoConfirmacao>() {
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

    fun setLoading(visible: Boolean) {
        loading.value = visible
    }

    /**
     * Checks every field without stopping at the first empty one, so all missing fields are
     * flagged in one pass. A filled field has its error switched off, which clears any earlier
     * mark. Text is not trimmed, so a field holding only spaces counts as filled. Example: if only
     * the password is empty, the result is false and only the password layout shows an error.
     */
    fun camposPreenchidos(view: View) = with(view) {
        var valido = true

        this.findViewById<TextInputLayout>(R.id.fragment_cadastrar_login_celular_inputLayout).also {
            if (celularEmTexto(this).isEmpty()) {
                it.error = context.getString(R.string.campo_obrigatorio_numero_do_celular)
                valido = false
            } else {
                it.isErrorEnabled = false
            }
        }
        this.findViewById<TextInputLayout>(R.id.fragment_cadastrar_login_ddi_inputLayout).also {
            if (ddiEmTexto(this).isEmpty()) {
                it.error = " " // marca o campo com erro sem exibir mensagem
                valido = false
            } else {
                it.isErrorEnabled = false
            }
        }
        this.findViewById<TextInputLayout>(R.id.fragment_cadastrar_login_senha_inputLayout).also {
            if (senhaEmTexto(this).isEmpty()) {
                it.error = context.getString(R.string.campo_obrigatorio_senha)
                valido = false
            } else {
                it.isErrorEnabled = false
            }
        }

        this.findViewById<TextInputLayout>(R.id.fragment_cadastrar_login_usuario_inputLayout).also {
            if (usuarioEmTexto(this).isEmpty()) {
                it.error = context.getString(R.string.campo_obrigatorio_usuario)
                valido = false
            } else {
                it.isErrorEnabled = false
            }
        }
        // Last expression of the with block, so it is the method's return value.
        valido
    }

    /**
     * Each reader looks up its input inside the given view, so that view must be the root holding
     * these IDs.
     */
    fun senhaEmTexto(view: View) : String {
        return view.findViewById<TextInputEditText>(R.id.fragment_cadastrar_login_senha_inputText).text.toString()
    }

    fun usuarioEmTexto(view: View) : String {
        return view.findViewById<TextInputEditText>(R.id.fragment_cadastrar_login_usuario_inputText).text.toString()
    }

    fun celularEmTexto(view: View) : String {
        return view.findViewById<TextInputEditText>(R.id.fragment_cadastrar_login_celular_inputText).text.toString()
    }

    fun ddiEmTexto(view: View) : String {
        return view.findViewById<TextInputEditText>(R.id.fragment_cadastrar_login_ddi_inputText).text.toString()
    }
}
