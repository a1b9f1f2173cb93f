/*
 * Wraps the reminder and panel web clients so that callers get LiveData results instead of raw
 * responses. Each write operation (save, update, delete, snooze and cancel snooze) maps the
 * client's response through retornoPadrao. That turns it into a Boolean that is true only on
 * SUCCESS, and any other status is pushed into lembretesError. atualizarLembretesArme fills
 * lembretesDeArme from the full reminder list instead of returning a LiveData. limpaErro resets
 * the shared error state after a caller has handled it.
 */
package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import br.com.quanono.fullarm.mobile.api.retrofit.client.LembreteArmeWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.PainelWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Status
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.Soneca
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.lembrete.LembreteArme
import okhttp3.ResponseBody

class LembreteArmeRepository(
    private val lembreteWebClient: LembreteArmeWebClient,
    private val pianelWebClient: PainelWebClient
) {
    /**
     * When the response has no data this gets an empty list, so observers always receive a list
     * rather than null.
     */
    val lembretesDeArme = MutableLiveData<List<LembreteArme>>()
    /**
     * Every operation shares this field, which holds the last non-success status until limpaErro
     * sets it back to null.
     */
    val lembretesError = MutableLiveData<Status>()

    fun consultaPaineisDoSistema(): LiveData<List<PainelVirtual>> {
        val resposta = pianelWebClient.consultarPaineisVirtuais()
        // switchMap runs getPaineis only while the returned LiveData is observed, so the panels
        // arrive only after a caller subscribes.
        return Transformations.switchMap(resposta, this::getPaineis)
    }

    fun salvaLembrete(lembreteArme: LembreteArme): LiveData<Boolean> {
        val resposta = lembreteWebClient.salvaLembrete(lembreteArme)
        return Transformations.switchMap(resposta, this::retornoPadrao)
    }

    fun alteraLembrete(lembreteArme: LembreteArme): LiveData<Boolean> {
        val resposta = lembreteWebClient.alteraLembrete(lembreteArme)
        return Transformations.switchMap(resposta, this::retornoPadrao)
    }

    fun deletarLembretesArme(id: Int): LiveData<Boolean> {
        val resposta = lembreteWebClient.deletaLembrete(id)
        return Transformations.switchMap(resposta, this::retornoPadrao)
    }

    fun adiarLembretesArme(idAgendamento: Int, horas: Int, minuto: Int): LiveData<Boolean> {
        val soneca = Soneca(horas, minuto)
        val resposta = lembreteWebClient.adiarLembrete(idAgendamento, soneca)
        return Transformations.switchMap(resposta, this::retornoPadrao)
    }

    fun cancelarSoneca(idAgendamento: Int): LiveData<Boolean> {
        val resposta = lembreteWebClient.cancelarSoneca(idAgendamento)
        return Transformations.switchMap(resposta, this::retornoPadrao)
    }

    fun atualizarLembretesArme() {
        // observeForever needs no lifecycle owner, so lembretesDeArme is updated even when no
        // screen is observing.
        lembreteWebClient.getTodosLemretes().observeForever {
            lembretesDeArme.value = it.dados?.agendamentos ?: listOf()
            reportaErro(it.status)
        }
    }

    private fun getPaineis(resposta: RespostaWebClient<List<PainelVirtual>>): LiveData<List<PainelVirtual>> {
        val liveData = MutableLiveData<List<PainelVirtual>>()
        liveData.value = resposta.dados ?: emptyList()
        return liveData
    }

    private fun retornoPadrao(resposta: RespostaWebClient<ResponseBody>): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        // For example, an ERROR status yields false here and also sets lembretesError.
        liveData.value = (resposta.status == Status.SUCCESS)
        reportaErro(resposta.status)
        return liveData
    }

    private fun reportaErro(resposta: Status?) {
        // A null status also counts as non-success and is stored, which is the same value
        // limpaErro writes.
        if (resposta != Status.SUCCESS) {
            lembretesError.value = resposta
        }
    }

    fun limpaErro() {
        // postValue lets this be called off the main thread, unlike the direct value assignments
        // above.
        lembretesError.postValue(null)
    }

}
