/*
 * Runs the phone-login flow: requesting, confirming and resending a code, linking a number to an
 * account, and refreshing the token. Results go to WebClientCallback listeners rather than to
 * LiveData. Every request is enqueued asynchronously. Error bodies are turned into user messages
 * by AvisosDeLogin, and they also update the public flag opcaoCadastrarNumero, which callers read
 * after a failure.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.TokenAndUser
import br.com.quanono.fullarm.mobile.api.retrofit.service.LoginService
import br.com.quanono.fullarm.mobile.extrator.AvisosDeLogin
import br.com.quanono.fullarm.mobile.modelo.login.CodigoConfirmacao

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginWebClient {

    private val service: LoginService = RetrofitInicializador().loginService
    /**
     * This flag changes only when an error response carries a body. A success leaves the value set
     * by the last error in place.
     */
    var opcaoCadastrarNumero: Boolean = true
    private val avisosDeLogin = AvisosDeLogin()

    private fun <T> executaRequisicao(call: Call<T>, callback: WebClientCallback<T>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    // The body can be null even on a successful response, for example for the Void
                    // type used by cadastrarNumero.
                    callback.quandoSucesso(response.body())
                } else {
                    // errorBody().string() consumes the stream, so the body is read once and
                    // reused for both steps below.
                    val body = response.errorBody()?.string()
                    // When the error body is absent, neither callback is invoked and the flag is
                    // left unchanged.
                    if (body != null) {
                        // The flag is updated before quandoFalha runs, so the callback already
                        // sees the new value.
                        validaBotaoParaVinucularNumero(body)
                        callback.quandoFalha(avisosDeLogin.pegaMensagem(body))
                    }
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // A transport failure gives no server text, so the flag is not touched here.
                callback.quandoFalha("")
            }
        })
    }

    // Offers number registration unless the error body reports a "mobile" error or can't be parsed
    private fun validaBotaoParaVinucularNumero(response: String) {
        // The flag resets on every call so that an earlier error doesn't decide the result.
        // {"erros":{"senha":"x"}} leaves it true, and {"erros":{"mobile":"x"}} sets it to false.
        opcaoCadastrarNumero = true
        try {
            val obj = JSONObject(response)

            if (obj.has("erros") && obj.getJSONObject("erros").has("mobile")) {
                opcaoCadastrarNumero = false
            }
        } catch (e: Exception) {
            // A body that is not valid JSON, such as plain text, also hides the option.
            opcaoCadastrarNumero = false
        }
    }

    fun solicitarCodigo(
        ddi: String,
        numero: String,
        callback: WebClientCallback<CodigoConfirmacao>
    ) {
        executaRequisicao(service.solicitarCodigo(ddi, numero), callback)
    }

    fun cadastrarNumero(
        usuario: String,
        senha: String,
        ddi: String,
        numero: String,
        callback: WebClientCallback<Void>
    ) {
        executaRequisicao(service.cadastrarNumero(usuario, senha, ddi, numero), callback)
    }

    fun confirmarCodigo(
        ddi: String,
        numero: String,
        codigo: String,
        callback: WebClientCallback<TokenAndUser>
    ) {
        executaRequisicao(service.confirmarCodigo(ddi, numero, codigo), callback)
    }

    fun reenviarCodigo(id: Long?, callback: WebClientCallback<CodigoConfirmacao>) {
        executaRequisicao(service.reenviarCodigo(id), callback)
    }

    fun atualizarToken(refreshToken: String, callback: WebClientCallback<TokenAndUser>) {
        executaRequisicao(service.refreshToken(refreshToken), callback)
    }


}
