/*
 * Applies an update to one sector of a panel: topic index 5 selects the sector by id, and a JSON
 * payload overwrites only the fields it contains. An index 6 level marks a message that this class
 * does not apply.
 */
package br.com.quanono.fullarm.mobile.mqtt.modelo

import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import org.json.JSONObject

class SetorMessage(topicos: List<String>, private val mensagem: String) {
    val idPainel: Int? =  topicos.getOrNull(3)?.toInt()
    val status: String? = topicos.getOrNull(6)
    private val idSetor: Int? = topicos.getOrNull(5)?.toInt()
    fun atualizaPainel(painelVirtual: PainelVirtual) {
        val setor = getSetor(painelVirtual.setores)?: return
        try {
            JSONObject(mensagem).apply {
                // Each read falls back to the sector's current value, so a payload like
                // {"aberto":true} changes only aberto and keeps the rest.
                setor.tamper = optBoolean("tamper", setor.tamper)
                setor.memoria = optBoolean("memoria", setor.memoria)
                setor.stay = optBoolean("stay", setor.stay)
                setor.tipo = optInt("tipo", setor.tipo)
                setor.numero = optInt("numero", setor.numero)
                setor.modelo = optInt("modelo", setor.modelo)
                setor.setor_24_horas = optBoolean("setor_24_horas", setor.setor_24_horas)
                setor.silencioso = optBoolean("silencioso", setor.silencioso)
                setor.tipo_hardware = optInt("tipo_hardware", setor.tipo_hardware)
                setor.aberto = optBoolean("aberto", setor.aberto)
                setor.inibido = optBoolean("inibido", setor.inibido)
                setor.curto = optBoolean("curto", setor.curto)
                setor.online = optBoolean("online", setor.online)
                if (has("sinal")) setor.sinal = optInt("sinal")

                // Stored as text; on failure the temperature is cleared rather than kept.
                if (has("temperatura")) {
                    try {
                        setor.temperatura =optString("temperatura")

                    } catch (e: Exception) {
                        setor.temperatura = null
                        e.printStackTrace()
                    }
                }
                if (has("bateria_fraca"))setor.bateria_fraca = optBoolean("bateria_fraca")

            }
        } catch (e: Exception) {
            // Invalid JSON fails in the constructor before any field is written, leaving the
            // sector as it was.
            e.printStackTrace()
        }
    }

    private fun getSetor(setores: ArrayList<PainelVirtual.Setor>?): PainelVirtual.Setor? {
        setores?.forEach {
            // Returns the first sector with a matching id; the result is null when the list is
            // missing, the id is absent or a status level exists.
            if (status == null && idSetor!= null && idSetor == it.id) {
                return it
            }
        }

        return null
    }
}
