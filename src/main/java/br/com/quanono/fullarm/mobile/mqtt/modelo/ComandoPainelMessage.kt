/*
 * Builds a Comando from a command topic and its JSON payload: topic index 3 gives the panel id,
 * index 5 the command id, and tipo, status and mensagem come from the payload.
 */
package br.com.quanono.fullarm.mobile.mqtt.modelo

import br.com.quanono.fullarm.mobile.modelo.Comando
import org.json.JSONObject

class ComandoPainelMessage(topicos: List<String>, private val mensagem: String) {
    val idPainel: Int? =  topicos.getOrNull(3)?.toInt()
    private val comando: Int? = topicos.getOrNull(5)?.toInt()

    fun toComando(): Comando?  {
        return try {
            JSONObject(mensagem).let { jsc ->
                Comando().apply {
                    id = comando
                    id_painel =idPainel
                    tipo = jsc.optInt("tipo")
                    status = jsc.optInt("status")
                    mensagem =  jsc.optString("mensagem")
                }
            }
        } catch (e: Exception) {
            // Unparseable JSON gives null, so the client skips the update.
            null
        }
    }
}
