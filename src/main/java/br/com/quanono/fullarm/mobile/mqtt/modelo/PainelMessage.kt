/*
 * Applies a single panel-level field update: topic index 4 names the field, and the raw payload
 * text, not JSON, becomes its value.
 */
package br.com.quanono.fullarm.mobile.mqtt.modelo

import br.com.quanono.fullarm.mobile.modelo.PainelVirtual

class PainelMessage(topicos: List<String>, private val mensagem: String) {
    val idPainel: Int? =  topicos.getOrNull(3)?.toInt()
    private val topico: String? = topicos.getOrNull(4)

    fun atualizaPainel(painelVirtual: PainelVirtual)  {
        topico?.also {
            // Unknown field names leave the panel unchanged; toBoolean gives true only for the
            // text true, ignoring case.
            when(it) {
                "armado" -> { painelVirtual.armado = mensagem.toBoolean() }
                "tipo_arme" -> { painelVirtual.tipo_arme = mensagem.toInt() }
                "via_conexao" -> { painelVirtual.via_conexao = mensagem }
                "conectado" -> { painelVirtual.conectado = mensagem.toBoolean() }
                "descricao" -> { painelVirtual.descricao = mensagem }
            }
        }
    }


}
