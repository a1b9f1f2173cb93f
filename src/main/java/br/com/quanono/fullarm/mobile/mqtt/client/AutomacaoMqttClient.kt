/*
 * Subscribes to the gate, sonoff, PGM and relay topics of the current system and turns incoming
 * messages into updates of the LiveData held by MediadorAutomacao. arrived routes on the third
 * topic segment to a handler for each type. Each handler checks the fifth segment and either
 * passes a command to recebeComando or changes the stored automacao in place and reposts it in a
 * new ResourceAutomacao. The fourth segment is parsed with toInt as the automation id; ids missing
 * from the mediator's maps are ignored, and a non-numeric segment throws NumberFormatException.
 */
package br.com.quanono.fullarm.mobile.mqtt.client

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.mqtt.MediadorAutomacao
import br.com.quanono.fullarm.mobile.mqtt.MessageArrived
import br.com.quanono.fullarm.mobile.mqtt.MqttManager
import br.com.quanono.fullarm.mobile.mqtt.modelo.ComandoPainelMessage
import br.com.quanono.fullarm.mobile.resource.ResourceAutomacao

import org.json.JSONObject

private const val PORTAO_ABERTO = "aberto"
private const val TOPICO_PORTAO = "portao"
private const val TOPICO_SONOFF = "sonoff"
private const val TOPICO_PGM = "pgm"
private const val TOPICO_RELE = "rele"
private const val TOPICO_CONECTADO = "conectado"
private const val TOPICO_RELE_LIGADO = "ligado"
private const val TOPICO_PGM_LIGADA = "ligada"
private const val TOPICO_SONO_LIGADO = "ligado"
private const val TOPICO_COMANDO = "comando"

class AutomacaoMqttClient(
    private val mqttManager: MqttManager,
    private val preferecia: PreferencesRepository,
    private val mediadorAutomacao: MediadorAutomacao,
) : MessageArrived {

    /**
     * One QoS level for each filter in topico, matched by index, so both arrays must keep the same
     * length; in MQTT, QoS 1 means delivery at least once.
     */
    private val qos = intArrayOf(1, 1, 1, 1)
    /**
     * Read from preferences on every access, so topics reflect the system at the moment conectar
     * runs.
     */
    private val idSistema get() = preferecia.sistema.id

    /**
     * The trailing "#" wildcard matches every level below the type, for example
     * sistema/7/pgm/3/ligada.
     */
    private val topico
        get() = arrayOf(
            "sistema/$idSistema/${TOPICO_PORTAO}/#",
            "sistema/$idSistema/${TOPICO_SONOFF}/#",
            "sistema/$idSistema/${TOPICO_PGM}/#",
            "sistema/$idSistema/${TOPICO_RELE}/#",
        )

    /**
     * The id is read only here, so this must be called again after the system in preferences
     * changes.
     */
    fun conectar() {
        mqttManager.apply {
            setAutomacaoArrived(this@AutomacaoMqttClient)
            subscribe(topico, qos)
        }
    }

    // Topic layout: sistema/<idSistema>/<tipo>/<idAutomacao>/<subtopico>
    override fun arrived(topicos: List<String>, message: String) {
        // Example: sistema/7/rele/12/ligado gives "rele" at index 2, "12" at index 3 and "ligado"
        // at index 4. A topic that is too short or has an unknown type does nothing.
        when (topicos.getOrNull(2)) {
            TOPICO_PORTAO -> recebePortao(topicos, message)
            TOPICO_SONOFF -> recebeSonoff(topicos, message)
            TOPICO_PGM -> recebePgm(topicos, message)
            TOPICO_RELE -> recebeRele(topicos, message)
        }
    }

    private fun recebePgm(topicos: List<String>, message: String) {
        when (topicos.getOrNull(4)) {
            TOPICO_COMANDO -> recebeComando(topicos, message)
            TOPICO_PGM_LIGADA -> {
                // Changes the object already held by the LiveData, then posts a new wrapper so
                // observers see a new value. toBoolean is true only for "true" in any case, so "1"
                // sets false.
                mediadorAutomacao.pgms[topicos[3].toInt()]
                    ?.value?.apply {
                        automacao?.status = message.toBoolean()
                        mediadorAutomacao.pgms[topicos[3].toInt()]
                            ?.apply { postValue(ResourceAutomacao(automacao)) }
                    }
            }
        }
    }

    private fun recebeSonoff(topicos: List<String>, message: String) {
        when (topicos.getOrNull(4)) {
            TOPICO_COMANDO -> recebeComando(topicos, message)
            TOPICO_CONECTADO -> {
                mediadorAutomacao.sonoffs[topicos[3].toInt()]
                    ?.value?.apply {
                        // Sonoff has two state subtopics: conectado sets the link state and ligado
                        // sets the power state.
                        automacao?.conectado = message.toBoolean()
                        mediadorAutomacao.sonoffs[topicos[3].toInt()]
                            ?.apply { postValue(ResourceAutomacao(automacao)) }
                    }
            }
            TOPICO_SONO_LIGADO -> {
                mediadorAutomacao.sonoffs[topicos[3].toInt()]
                    ?.value?.apply {
                        automacao?.ligado = message.toBoolean()
                        mediadorAutomacao.sonoffs[topicos[3].toInt()]
                            ?.apply { postValue(ResourceAutomacao(automacao)) }
                    }
            }
        }
    }

    private fun recebeRele(topicos: List<String>, message: String) {
        when (topicos.getOrNull(4)) {
            TOPICO_COMANDO -> recebeComando(topicos, message)
            TOPICO_RELE_LIGADO -> {
                mediadorAutomacao.reles[topicos[3].toInt()]
                    ?.value?.apply {
                        automacao?.status = message.toBoolean()
                        mediadorAutomacao.reles[topicos[3].toInt()]
                            ?.apply { postValue(ResourceAutomacao(automacao)) }
                    }
            }
        }
    }

    private fun recebePortao(topicos: List<String>, message: String) {
        when (topicos.getOrNull(4)) {
            TOPICO_COMANDO -> recebeComando(topicos, message)
            else -> {
                mediadorAutomacao.portoes[topicos[3].toInt()]?.value?.automacao
                    ?.apply {
                        try {
                            // The current aberto is the fallback. With aberto false,
                            // {"aberto":true} sets it and posts, while {} changes nothing and
                            // posts nothing. Invalid JSON throws, and the exception is printed
                            // here.
                            val status = JSONObject(message).optBoolean(PORTAO_ABERTO, aberto)
                            if (aberto != status) {
                                aberto = status
                                // Unlike the other types, a gate posts only when its value
                                // actually changes.
                                mediadorAutomacao.portoes[id]?.postValue(ResourceAutomacao(this))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
            }
        }
    }

    private fun recebeComando(topicos: List<String>, message: String) {
        // A message that toComando turns into null is dropped.
        val comando = ComandoPainelMessage(topicos, message).toComando() ?: return
        // Each branch keeps the current automacao and attaches the command. An entry whose value
        // is null gets a ResourceAutomacao with a null automacao.
        when (topicos[2]) {
            TOPICO_PORTAO -> mediadorAutomacao.portoes[topicos[3].toInt()]
                ?.postValue(
                    ResourceAutomacao(
                        mediadorAutomacao.portoes[topicos[3].toInt()]?.value?.automacao, comando
                    )
                )
            TOPICO_SONOFF -> mediadorAutomacao.sonoffs[topicos[3].toInt()]
                ?.postValue(
                    ResourceAutomacao(
                        mediadorAutomacao.sonoffs[topicos[3].toInt()]?.value?.automacao, comando
                    )
                )
            TOPICO_PGM -> mediadorAutomacao.pgms[topicos[3].toInt()]
                ?.postValue(
                    ResourceAutomacao(
                        mediadorAutomacao.pgms[topicos[3].toInt()]?.value?.automacao, comando
                    )
                )
            TOPICO_RELE -> mediadorAutomacao.reles[topicos[3].toInt()]
                ?.postValue(
                    ResourceAutomacao(
                        mediadorAutomacao.reles[topicos[3].toInt()]?.value?.automacao, comando
                    )
                )
        }
    }
}
