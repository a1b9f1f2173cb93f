/*
 * Supplies the Authorization header value as a LiveData string and refreshes the stored token
 * first when it has expired. getAuthorizationToken reads the token from preferences and checks its
 * expiry date. It then either posts "Bearer <token>" at once or asks LoginWebClient for a new
 * token and posts from the callback. Each branch and each callback posts exactly one value.
 */
package br.com.quanono.fullarm.mobile.api.retrofit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.client.LoginWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.WebClientCallback
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.TokenAndUser
import br.com.quanono.fullarm.mobile.extension.converteParaDate
import br.com.quanono.fullarm.mobile.extension.ehPosDataAtual
import br.com.quanono.fullarm.mobile.modelo.login.Token

class TokenHeader(private val preferencias: PreferencesRepository, private val loginWebClient: LoginWebClient) {

    fun getAuthorizationToken(): LiveData<String> {
        // A new LiveData is created on each call. postValue delivers on the main thread, so the
        // value arrives later even when no refresh is needed.
        val mutableLiveData = MutableLiveData<String>()
        val token: Token = preferencias.token
        if (estaDesatualizado(token)) {
            atualizaToken(token, mutableLiveData)
        } else {
            mutableLiveData.postValue("Bearer ${token.token}")
        }
        return mutableLiveData
    }

    private fun atualizaToken(token: Token, mutableLiveData: MutableLiveData<String>) {
        // A missing refresh token is sent as an empty string instead of skipping the request.
        loginWebClient.atualizarToken(token.refreshToken.orEmpty(), object : WebClientCallback<TokenAndUser>() {
            override fun quandoSucesso(sucesso: TokenAndUser?) {
                sucesso?.user?.apply { preferencias.salvaUsuario(this) }
                sucesso?.token?.apply {
                    preferencias.salvaToken(this)
                    mutableLiveData.postValue("Bearer ${this.token}")
                } ?: mutableLiveData.postValue("Bearer ${token.token}")
            }

            override fun quandoFalha(falha: String?) {
                // On failure the caller still receives the old token rather than no value.
                mutableLiveData.postValue("Bearer ${token.token}")
            }
        })
    }

    /**
     * Expired means the parsed date is not after now. A null date, or a null result from
     * converteParaDate, yields false, so that token is used without a refresh.
     */
    private fun estaDesatualizado(token: Token): Boolean = token.dataDeExpiracao?.converteParaDate()?.let { !it.ehPosDataAtual() }
        ?: false
}
