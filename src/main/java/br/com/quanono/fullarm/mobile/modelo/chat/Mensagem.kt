/*
 * One received chat message read from JSON, with helpers that give a list item id and a display
 * date.
 */
package br.com.quanono.fullarm.mobile.modelo.chat

import br.com.quanono.fullarm.mobile.extension.formataDataComDiaMesAno
import br.com.quanono.fullarm.mobile.extension.formataParaHoraMinutoSegundo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class Mensagem {
    var id_origem: Int = 0
    var texto: String = ""
    var timestamp_gerado: Int = 0
    var timestamp_servidor: Int = 0
    var tipo: Int = 0
    var dado_extra: Extras? = null

    /**
     * The send timestamp serves as the id, so two messages sent in the same second share it.
     */
    fun getItemId(): Long {
        return this.timestamp_gerado.toLong()
    }

    fun getDateTime(): String {
        return try {
            // The seconds value is widened to Long before the ×1000, because 3,000,000 × 1000
            // already exceeds Int's maximum. Any exception returns its own text instead of a date.
            val date = Date(this.timestamp_gerado.toLong() * 1000)
            "${date.formataDataComDiaMesAno()} ${date.formataParaHoraMinutoSegundo()}"
        } catch (e: Exception) {
            "$e"
        }
    }
}
