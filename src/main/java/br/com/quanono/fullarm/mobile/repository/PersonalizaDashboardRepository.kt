/*
 * Turns the dashboard-personalization web client's LiveData responses into LiveData of the
 * payload, or of null. Sending a background setting and fetching the current one both pass through
 * comandoPersonalizaDashboard. Reset passes through comandoEnviado and yields a Boolean instead.
 * Any failure is also written to the shared erro LiveData, which callers observe and then clear
 * with limpaErro.
 */
package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import br.com.quanono.fullarm.mobile.api.retrofit.client.PersonalizaDashboardWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Status
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.PersonalizaDashboard

import okhttp3.ResponseBody

class PersonalizaDashboardRepository (private  val webClient: PersonalizaDashboardWebClient) {

    /**
     * Shared by all three operations, so one observer sees the failure of whichever call failed
     * last. It only ever holds non-success statuses.
     */
    val erro = MutableLiveData<Status>()

    fun mandarConfiguracaoFundo(tipo: Int, imagem: String?, cor: String?): LiveData<PersonalizaDashboard?> {
        // switchMap re-runs the handler for each response the client emits and drops the previous
        // inner LiveData. Its callback runs on the main thread, which is why reportaErro can set
        // erro.value directly.
        return Transformations.switchMap(webClient.mandarPersonalizacaoDashboard(tipo, imagem, cor)) {
            comandoPersonalizaDashboard(it)
        }
    }

    private fun comandoPersonalizaDashboard(personaliza: RespostaWebClient<PersonalizaDashboard>): LiveData<PersonalizaDashboard?>{
        when (personaliza.status){
            Status.SUCCESS -> {
                return MutableLiveData<PersonalizaDashboard?>().apply {
                    // dados may itself be null, so a null result does not by itself mean an error;
                    // erro tells the two apart.
                    postValue(personaliza.dados)
                }
            }

            // A falha de desserialização é reportada como resposta inválida
            Status.DESELIALIZE ->{
                reportaErro(Status.BAD)
                return MutableLiveData<PersonalizaDashboard?>().apply {
                    postValue(null)
                }
            }

            else -> {
                // Any status other than SUCCESS or DESELIALIZE is reported unchanged, and the
                // observer gets null.
                reportaErro(personaliza.status)
                return MutableLiveData<PersonalizaDashboard?>().apply {
                    postValue(null)
                }
            }
        }
    }

    fun buscarPersonalizacaoDashboard(): LiveData<PersonalizaDashboard?> {
        return Transformations.switchMap(webClient.buscarPersonalizacaoDashboard()) {
            comandoPersonalizaDashboard(it)
        }
    }

    fun resetaPersonalizacaoDashboard():LiveData<Boolean?>{
        return Transformations.switchMap(webClient.resetaPersonalizacaoDashboard()){
            comandoEnviado(it)
        }
    }

    private fun comandoEnviado(dados: RespostaWebClient<ResponseBody>): LiveData<Boolean?>{
        // Reset also counts NOTFOUND as success: a NOTFOUND response emits true and reports
        // nothing. A failure emits null, never false.
        val sucesso = dados.status == Status.SUCCESS || dados.status == Status.NOTFOUND

        if(!sucesso) {
            reportaErro(dados.status)
            return MutableLiveData<Boolean?>().apply {
                postValue(null)
            }
        }

        return MutableLiveData<Boolean?>().apply {
            postValue(sucesso)
        }
    }

    fun limpaErro(){
        // postValue lets this be called off the main thread, but the clear is applied
        // asynchronously.
        erro.postValue(null)
    }

    private fun reportaErro(resposta: Status){
        if (resposta != Status.SUCCESS) {
            erro.value = resposta
        }
    }
}
