/*
 * Shared request plumbing for the web clients. getTokenHeader obtains an authorization token and
 * hands it to a callback. Inside that callback a client builds a Retrofit Call and passes it to
 * executaRequisicao. That method enqueues the call asynchronously and posts one RespostaWebClient
 * to the given LiveData, chosen from the HTTP code or the failure type. Unexpected cases are
 * logged to Crashlytics.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.TokenHeader
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Companion.authorizationError
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Companion.badRequest
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Companion.deserialize
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Companion.forbidden
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Companion.notAllowed
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Companion.notfound
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Companion.serverError
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Companion.sucesso
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Companion.undetermined

import com.fasterxml.jackson.databind.exc.MismatchedInputException
import com.google.firebase.crashlytics.FirebaseCrashlytics

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

interface WebClient {

    /**
     * This returns at once and the result arrives later through liveData, so callers can return
     * the LiveData before it holds a value.
     */
    fun <T> executaRequisicao(call: Call<T>, liveData: MutableLiveData<RespostaWebClient<T>>) {
        call.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                when {
                    // Class names are compared as strings, so only an exact
                    // MismatchedInputException counts as a deserialization failure. Subclasses and
                    // every other Throwable fall through to undetermined.
                    t::class.java.name == MismatchedInputException::class.java.name -> {
                        // Erro ao deserializar
                        // liveData é uma instancia de MutableLiveData<RespostaWebClient<T>>
                        liveData.value = deserialize()
                        // This logs the cause's message when there is one, and otherwise the
                        // exception's own text.
                        FirebaseCrashlytics.getInstance().log(t.cause?.message ?: t.toString() )

                    }
                    else -> {
                        liveData.value = undetermined()
                        FirebaseCrashlytics.getInstance().log("Request: ${call} \n ${t.cause} ")
                    }

                }

            }

            override fun onResponse(call: Call<T>, response: Response<T>) {

                // Branches are tried in order. For example, 204 is success with a possibly null
                // body, 404 matches NOTFOUND, 503 falls in SERVER_ERROR, and 422 or 551 reach the
                // else branch.
                when {
                    // Any 2xx is success, possibly with a null body such as on 204.
                    response.code() in SUCESS -> {
                        // liveData é uma instancia de MutableLiveData<RespostaWebClient<T>>
                        liveData.value = sucesso(response.body())
                    }
                    response.code() == BAD_REQUEST -> {
                        // errorBody().string() consumes the body stream, which OkHttp allows to be
                        // read only once; this is the single read on this path.
                        liveData.value = badRequest(response.errorBody()?.string())
                    }
                    response.code() == UNAUTHORIZED ->{
                        liveData.value = authorizationError()
                    }
                    response.code() == FORBIDDEN ->{
                        liveData.value = forbidden()
                    }
                    response.code() == NOTALLOWED ->{
                        liveData.value = notAllowed()
                        FirebaseCrashlytics.getInstance().log("Erro code: ${response.code()}\n${response.errorBody()?.string()} ")
                    }
                    response.code() == NOTFOUND ->{
                        liveData.value = notfound()
                    }
                    response.code() in SERVER_ERROR  -> {
                        liveData.value = serverError()
                    }
                    else -> {
                        // Reached by codes 300 to 399, unlisted 4xx codes and codes above 550.
                        liveData.value = undetermined()

                        FirebaseCrashlytics.getInstance().log("Erro code: ${response.code()}\n${response.errorBody()?.string()} ")
                    }
                }
            }

        })
    }

    /**
     * Asks TokenHeader, backed by preferencias and a new LoginWebClient, for the authorization
     * token, and runs request with every value its LiveData emits. observeForever keeps the
     * observer registered without any lifecycle, and LiveData requires this call to be made on the
     * main thread.
     */
    fun getTokenHeader(preferencias: PreferencesRepository, request:(String) -> Unit) {
        TokenHeader(preferencias, LoginWebClient()).getAuthorizationToken().observeForever { request(it) }
    }

}
