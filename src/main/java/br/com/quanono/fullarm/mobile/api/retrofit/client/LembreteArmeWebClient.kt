/*
 * Wraps the reminder calls of LembreteService so that each operation returns a LiveData the caller
 * observes. Every public method follows the same steps. It creates an empty result holder, then
 * asks getTokenHeader for the authorization token. It builds the Retrofit call only inside that
 * token callback and passes the call and the holder to executaRequisicao. The holder is returned
 * straight away, so observers see the outcome only after the request finishes.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.Soneca
import br.com.quanono.fullarm.mobile.api.retrofit.service.LembreteService
import br.com.quanono.fullarm.mobile.modelo.lembrete.Agendamento
import br.com.quanono.fullarm.mobile.modelo.lembrete.LembreteArme

import okhttp3.ResponseBody

import retrofit2.Call

class LembreteArmeWebClient(private val preferencesRepository: PreferencesRepository) :
    WebClient {

    private val service: LembreteService = RetrofitInicializador().lembreteService

    /**
     * These overrides add no behaviour. They only forward to WebClient's default implementations.
     */
    override fun <T> executaRequisicao(
        call: Call<T>,
        liveData: MutableLiveData<RespostaWebClient<T>>
    ) {
        super.executaRequisicao(call, liveData)
    }

    override fun getTokenHeader(
        preferencias: PreferencesRepository,
        request: (tokenAuthorization: String) -> Unit
    ) {
        super.getTokenHeader(preferencias, request)
    }


    fun getTodosLemretes(): LiveData<RespostaWebClient<Agendamento>> {
        // A MediatorLiveData is created but no sources are added to it. It is used as a plain
        // mutable holder and exposed as read-only LiveData.
        val data = MediatorLiveData<RespostaWebClient<Agendamento>>()
        // The system and user ids are read from preferencesRepository when the token callback
        // runs, not when this method is called.
        getTokenHeader(preferencesRepository) { token ->
            val call = service.buscaLembretesDeArme(token, preferencesRepository.sistema.id, preferencesRepository.usuario.id)
            executaRequisicao(call, data)
        }
        return data
    }

    fun salvaLembrete(lembreteArme: LembreteArme): LiveData<RespostaWebClient<ResponseBody>> {
        // This mutates the caller's object, so the passed LembreteArme keeps the current user's id
        // after the call.
        lembreteArme.id_usuario = preferencesRepository.usuario.id
        val data = MediatorLiveData<RespostaWebClient<ResponseBody>>()
        getTokenHeader(preferencesRepository) {
            val call = service.salvaLembreteDeArme(it, lembreteArme)
            executaRequisicao(call, data)
        }
        return data
    }

    fun alteraLembrete(lembreteArme: LembreteArme): LiveData<RespostaWebClient<ResponseBody>> {
        val data = MediatorLiveData<RespostaWebClient<ResponseBody>>()
        getTokenHeader(preferencesRepository) {
            // The reminder's own id is sent separately from the body, so it must already be set on
            // lembreteArme.
            val call = service.alteraLembrete(it, lembreteArme.id, lembreteArme)
            executaRequisicao(call, data)
        }
        return data
    }

    fun deletaLembrete(id: Int): LiveData<RespostaWebClient<ResponseBody>> {
        val data = MediatorLiveData<RespostaWebClient<ResponseBody>>()
        getTokenHeader(preferencesRepository) {
            val call = service.excluiLembrete(it, id)
            executaRequisicao(call, data)
        }
        return data
    }

    /**
     * idAgendamento identifies the scheduled occurrence to postpone. The Soneca body carries the
     * snooze data sent with it.
     */
    fun adiarLembrete(idAgendamento: Int, soneca: Soneca): LiveData<RespostaWebClient<ResponseBody>> {
        val data = MediatorLiveData<RespostaWebClient<ResponseBody>>()
        getTokenHeader(preferencesRepository) {
            val call = service.adiarLembrete(it, idAgendamento, soneca)
            executaRequisicao(call, data)
        }
        return data
    }

    fun cancelarSoneca(idAgendamento: Int): LiveData<RespostaWebClient<ResponseBody>> {
        val data = MediatorLiveData<RespostaWebClient<ResponseBody>>()
        getTokenHeader(preferencesRepository) {
            val call = service.cancelarSoneca(it, idAgendamento)
            executaRequisicao(call, data)
        }
        return data
    }
}
