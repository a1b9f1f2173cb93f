/*
 * Subscribes a shared MqttManager to the topics of one system's dashboard: it builds filters for
 * each virtual panel plus portao, pgm, sonoff and rele wildcards, subscribes them together at QoS
 * 1, and then registers the injected automation and panel clients as handlers for arriving
 * messages. desconectar reverses this through mqttManager.unsubscribe, printing any exception.
 */
package br.com.quanono.fullarm.mobile.mqtt.client

import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.modelo.dashboard.Dashboard
import br.com.quanono.fullarm.mobile.mqtt.MqttManager

class DashboardMqttClient(
        private val mqttManager: MqttManager,
        private val painelMqttClient: PainelMqttClient,
        private val automacaoMqttClient: AutomacaoMqttClient
) {

    fun conectar(sistema: Sistema?, dashboard: Dashboard) {
        // A null sistema makes the call a no-op, leaving subscriptions and handlers unchanged.
        sistema ?: return

        val topicos = mutableListOf<String>()

        topicos.addAll(this.getTopicosDoPainel(sistema.id, dashboard.paineis_virtuais))
        topicos.add("sistema/${sistema.id}/portao/#")
        topicos.add("sistema/${sistema.id}/pgm/#")
        topicos.add("sistema/${sistema.id}/sonoff/#")
        topicos.add("sistema/${sistema.id}/rele/#")
        // One QoS entry per topic, all 1, so both arrays match in length; example: two panels give
        // 8 panel topics plus 4 others, 12 entries.
        val qos = IntArray(topicos.size)
        for (i in qos.indices) {
            qos[i] = 1
        }
        mqttManager.subscribe(topicos.toTypedArray(), qos)
        mqttManager.setAutomacaoArrived(automacaoMqttClient)
        mqttManager.setPainelArrived(painelMqttClient)


    }

    fun desconectar() {
        try {
            mqttManager.unsubscribe()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Four filters per panel, with armado and comando taking a multi-level wildcard and tipo_arme
     * and conectado exact; an empty list yields no topics.
     */
    private fun getTopicosDoPainel(idSistema: Int, paineis: List<PainelVirtual>): List<String> {
        val topicos = mutableListOf<String>()
        paineis.forEach {
            topicos.add("sistema/$idSistema/painel/${it.id}/armado/#")
            topicos.add("sistema/$idSistema/painel/${it.id}/tipo_arme")
            topicos.add("sistema/$idSistema/painel/${it.id}/conectado")
            topicos.add("sistema/$idSistema/painel/${it.id}/comando/#")
        }
        return topicos

    }

}
