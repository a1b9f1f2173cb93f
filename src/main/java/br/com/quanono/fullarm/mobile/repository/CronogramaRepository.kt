/*
 * Fetches a day's schedule, checks whether postponing is allowed and postpones an item, converting
 * each CronogramaWebClient response into LiveData through switchMap. Failed schedule fetches and
 * failed postponements also publish their status on two separate error fields, which callers
 * observe alongside the returned data. The permission check only yields a boolean.
 */
package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import br.com.quanono.fullarm.mobile.api.retrofit.client.CronogramaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.modelo.Cronograma

import okhttp3.ResponseBody

class CronogramaRepository(private val webClient: CronogramaWebClient) {

    /**
     * These fields hold the last non-success status. Nothing here resets them, so an old error
     * stays until another failure overwrites it.
     */
    val erro = MutableLiveData<RespostaWebClient.Status?>()
    val postergarError = MutableLiveData<RespostaWebClient.Status?>()

    fun permissaoParaPostergar(): LiveData<Boolean> {
        val response = webClient.consultarPermissaoParaPostergar()
        return Transformations.switchMap(response, ::terminaPermissao)
    }

    fun buscaCronogramaDoDia(dia: Int): LiveData<List<Cronograma>> {
        val response = webClient.consultarCronogramaDoSistema(dia)
        return Transformations.switchMap(response, ::finalizaBuscaCronograma)
    }

    fun postergarCronograma(id: Int, horario: String, tipo: Int): LiveData<Boolean> {
        val response = webClient.postergarHorarioInicio(id, horario, tipo)
        return Transformations.switchMap(response, ::terminaPostergar)
    }

    private fun finalizaBuscaCronograma(resposta: RespostaWebClient<List<Cronograma>?>): LiveData<List<Cronograma>> {
        // Missing data becomes an empty list, and on failure that list is still emitted after erro
        // is set.
        val dados = resposta.dados ?: listOf()

        if (resposta.status != RespostaWebClient.Status.SUCCESS) {
            // setValue needs the main thread, and the switchMap callbacks run there.
            erro.value = resposta.status
        }

        return MutableLiveData<List<Cronograma>>().apply { value = dados }
    }

    private fun terminaPostergar(resposta: RespostaWebClient<ResponseBody?>): LiveData<Boolean> {
        if (resposta.status != RespostaWebClient.Status.SUCCESS) {
            postergarError.value = resposta.status
        }

        // The result is true only for SUCCESS. A failure both sets postergarError and emits false.
        return MutableLiveData<Boolean>().apply { value = resposta.status == RespostaWebClient.Status.SUCCESS }
    }

    /**
     * The permission check never touches the error fields.
     */
    private fun terminaPermissao(resposta: RespostaWebClient<ResponseBody?>): LiveData<Boolean> {
        return MutableLiveData<Boolean>().apply { value = resposta.status == RespostaWebClient.Status.SUCCESS }
    }
}
