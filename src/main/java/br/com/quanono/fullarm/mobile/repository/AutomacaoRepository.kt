/*
 * Loads automation devices, gate cameras and command results from the web client, turning each
 * response into a one-shot LiveData via switchMap. A device load hands its result to the mediator
 * and opens the MQTT connection only when the request succeeded. Failed statuses go to
 * requestError until limpaErro clears them. Ids of commands that the server returned are collected
 * in comandosEnviados.
 */
package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import br.com.quanono.fullarm.mobile.api.retrofit.client.AutomacaoWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.modelo.Comando
import br.com.quanono.fullarm.mobile.modelo.automacao.Automacao
import br.com.quanono.fullarm.mobile.modelo.automacao.CameraPortao
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.mqtt.MediadorAutomacao
import br.com.quanono.fullarm.mobile.mqtt.client.AutomacaoMqttClient

class AutomacaoRepository(
    private val mqttClient: AutomacaoMqttClient,
    private val webClient: AutomacaoWebClient,
    private val mediador: MediadorAutomacao
) {

    val requestError = MutableLiveData<RespostaWebClient.Status>()
    /**
     * This grows on every command response that carries an id, and nothing here removes entries.
     */
    val comandosEnviados = mutableListOf<Int>()

    fun buscaTodosDispositivos(): LiveData<Automacao> {
        return Transformations.switchMap(
            webClient.consultarAutomacoes(),
            this::getAutomacoes
        )
    }

    fun enviaComando(comando: EnviarComando): LiveData<Boolean> {
        return Transformations.switchMap(
            webClient.enviarComandoParaSensor(comando),
            this::comandoEnviado
        )
    }

    fun buscaCamerasDoPortao(idPortao: Int): LiveData<CameraPortao> {
        return Transformations.switchMap(
            webClient.consultarCameraDoPortao(idPortao),
            this::getCameras
        )
    }

    private fun conectarMqtt() {
        mqttClient.conectar()
    }

    private fun getAutomacoes(respostaAutomacao: RespostaWebClient<Automacao>): LiveData<Automacao> {
        // A failed request still passes an empty Automacao to the mediator.
        val automacao = respostaAutomacao.dados ?: Automacao()
        mediador.atualizaTodosDipositivos(automacao)

        // Each successful load calls conectar, reloads included.
        if (respostaAutomacao.status == RespostaWebClient.Status.SUCCESS) {
            conectarMqtt()
        }

        reportaErro(respostaAutomacao.status)

        return MutableLiveData<Automacao>().let {
            // postValue delivers asynchronously, so the returned LiveData has no value until the
            // main thread handles the post.
            it.postValue(automacao)
            it
        }
    }

    private fun getCameras(cameras: RespostaWebClient<CameraPortao>): LiveData<CameraPortao> {
        // Camera lookups never report to requestError. A missing body becomes an empty
        // CameraPortao.
        return MediatorLiveData<CameraPortao>().let {
            it.postValue(cameras.dados ?: CameraPortao())
            it
        }
    }

    private fun comandoEnviado(comando: RespostaWebClient<Comando>): LiveData<Boolean> {
        reportaErro(comando.status)

        // The id is recorded whenever the body has one, whatever the status.
        comando.dados?.id?.let { comandosEnviados.add(it) }

        return MediatorLiveData<Boolean>().let {
            it.postValue(comando.status == RespostaWebClient.Status.SUCCESS)
            it
        }
    }

    private fun reportaErro(resposta: RespostaWebClient.Status) {
        if (resposta != RespostaWebClient.Status.SUCCESS) {
            // This is set with value, so it must run on the main thread, as switchMap callbacks
            // do.
            requestError.value = resposta
        }
    }

    fun limpaErro() {
        requestError.postValue(null)
    }
}
