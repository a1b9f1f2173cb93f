/*
 * Reads a siren status only when topic index 5 is status, taking the payload's acionada flag.
 * Other subtopics and invalid JSON give null, a missing flag gives false, and the payload is
 * parsed again on each read.
 */
package br.com.quanono.fullarm.mobile.mqtt.modelo

import org.json.JSONObject

class SireneMessage(topicos: List<String>, private val mensagem: String) {
    val idPainel: Int? =  topicos.getOrNull(3)?.toInt()
    private val topico: String? = topicos.getOrNull(5)

    val statusSirene: Boolean?
        get() {
            if(topico == "status") {
                return try {
                    JSONObject(mensagem).optBoolean("acionada")
                } catch(e: Exception)  {
                    null
                }
            }
            return null
        }
}
