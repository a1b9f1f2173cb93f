/*
 * Routes MQTT updates for the current system's panels into MediadorDePaineis. conectar must run
 * first: it registers this object as the panel callback and subscribes. arrived then filters by
 * panel id and dispatches on a topic level to handlers, which parse through the modelo classes,
 * change the mediator's panel object and post it back to observers.
 */
package br.com.quanono.fullarm.mobile.mqtt.client

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.mqtt.MediadorDePaineis
import br.com.quanono.fullarm.mobile.mqtt.MessageArrived
import br.com.quanono.fullarm.mobile.mqtt.MqttManager
import br.com.quanono.fullarm.mobile.mqtt.modelo.ComandoPainelMessage
import br.com.quanono.fullarm.mobile.mqtt.modelo.PainelMessage
import br.com.quanono.fullarm.mobile.mqtt.modelo.SetorMessage
import br.com.quanono.fullarm.mobile.mqtt.modelo.SireneMessage

private const val TOPICO_SIRENE = "sirene"
private const val TOPICO_SETOR = "setor"
private const val TOPICO_COMANDO = "comando"

class PainelMqttClient(
    private val mqttManager: MqttManager,
    private val preferecia: PreferencesRepository,
    private val mediadorDePaineis: MediadorDePaineis,
)  : MessageArrived{
    /**
     * Read from preferences on each access, so the filter built in conectar uses the system
     * selected at that moment.
     */
    private val idSistema: Int get() = preferecia.getSistema().id
    private val topico: Array<String> get() = arrayOf("sistema/$idSistema/painel/#")
    private val qos = intArrayOf(0)


    fun conectar() {
        // Set before subscribing so messages delivered right after the subscription already reach
        // arrived.
        mqttManager.painelArrived = this
        mqttManager.subscribe(topico, qos)
    }


    override fun arrived(topicos: List<String>, message: String) {
        // Indices follow the levels of the subscribed filter: for
        // sistema/7/painel/12/sirene/status, index 3 gives 12 and index 4 gives sirene. A topic
        // with no panel level is ignored.
        val id = topicos.getOrNull(3)?.toInt() ?: return
        if (!mediadorDePaineis.paineis.containsKey(id)) return

        when (topicos.getOrNull(4)) {
            TOPICO_SIRENE -> recebeuSirene(SireneMessage(topicos, message))
            TOPICO_SETOR -> recebeuSetor(SetorMessage(topicos, message))
            TOPICO_COMANDO -> recebeuComando(topicos, message)
            else -> recebeuPainel(PainelMessage(topicos, message))
        }
    }

    private fun recebeuSirene(sirene: SireneMessage) {
        sirene.idPainel?.let { idPainel ->
            sirene.statusSirene?.let {
                mediadorDePaineis.autalizaSirene(idPainel, it)
            }
        }
    }

    private fun recebeuPainel(painel: PainelMessage) {
        // Changes the panel object already held by the mediator, then posts that same object so
        // observers are notified.
        mediadorDePaineis.paineis[painel.idPainel]?.value?.also { painelVirtual ->
            painel.atualizaPainel(painelVirtual)

            mediadorDePaineis.paineis[painelVirtual.id]?.also { painelLivata ->
                painelLivata.postValue(painelVirtual)
            }
        }
    }

    private fun recebeuSetor(setorMessage: SetorMessage) {
        val painel = mediadorDePaineis.paineis[setorMessage.idPainel]?.value ?: return

        // Messages with a level after the sector id are not applied.
        if (setorMessage.status != null) return

        setorMessage.atualizaPainel(painel)
        mediadorDePaineis.paineis[painel.id]?.also { painelLivata ->
            painelLivata.postValue(painel)
        }
    }

    private fun recebeuComando(topicos: List<String>, message: String) {
        ComandoPainelMessage(topicos, message).toComando()?.also {
            mediadorDePaineis.atualizaComando(it)
        }
    }

}
