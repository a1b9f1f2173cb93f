/*
 * Provides shared plumbing for web clients: session accessors, a token lookup through TokenHeader
 * with its own LoginWebClient, and a runner that enqueues a Retrofit call and posts its outcome as
 * RespostaWebClient2.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.TokenHeader
import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.modelo.login.User

import com.fasterxml.jackson.databind.exc.MismatchedInputException
import com.google.firebase.crashlytics.FirebaseCrashlytics

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class BaseWebClient(private val repository: PreferencesRepository) {

    private val tokenHeader = TokenHeader(repository, LoginWebClient())

    fun getSistema(): Sistema = repository.sistema

    fun getUsuario(): User = repository.usuario




    /**
     * Failures post RespostaWebClient2(null, null) in both branches, so observers can't tell the
     * causes apart; only the Crashlytics log differs. HTTP responses post the status code and the
     * error body text, and body() is null for non-2xx codes.
     */
    fun <T> executaRequisicao(
        call: Call<T>,
        liveData: MutableLiveData<RespostaWebClient2<T>>
    ) {
        call.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                // Exact class-name match, so subclasses take the else branch.
                if (t.javaClass.name == MismatchedInputException::class.java.name) {
                    liveData.postValue(RespostaWebClient2(null, null))
                    FirebaseCrashlytics.getInstance()
                        .log(t.cause?.message ?: t.toString())
                } else {
                    liveData.postValue(RespostaWebClient2(null, null))
                    FirebaseCrashlytics.getInstance()
                        .log("Request: $call \n ${t.cause} ")
                }
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                val detalhes = DetalhesWebClient(response.code(), response.errorBody()?.string())
                val resultado = RespostaWebClient2(detalhes, response.body())
                liveData.postValue(resultado)
            }
        })
    }

    /**
     * Each call adds an observer that is never removed here, so request runs for every token value
     * emitted. observeForever must be called on the main thread.
     */
    fun getTokenHeader(
        request: ((String) -> Unit)
    ) {
        tokenHeader.getAuthorizationToken().observeForever(request)
    }
}
