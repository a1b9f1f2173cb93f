/*
 * Models a virtual alarm panel read from JSON, with its sectors and the commands it accepts, and
 * it is Serializable so instances can be serialized whole. The status property collapses
 * connection and arm state into one code: -1 when disconnected, 0 when disarmed, and 1 to 4 for
 * the arm type when armed.
 */
package br.com.quanono.fullarm.mobile.modelo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
open class PainelVirtual : Serializable {
    var id: Int = 0
    var descricao: String = ""
    /**
     * Stays null when the payload omits sectors, so callers must handle null.
     */
    var setores: ArrayList<Setor>? = null
    /**
     * Starts at -1, which is outside 1..4, so an armed panel with no type reported has status 1.
     */
    var tipo_arme: Int = -1
    var conectado: Boolean = false
    var armado: Boolean = false
    var via_conexao: String = ""
    var fabricante: String = ""
    var modelo: String = ""
    var comandos_disponiveis: ComandosDisponiveis = ComandosDisponiveis()

    /**
     * True only when connected, armed and tipo_arme is exactly 4; in that case status also returns
     * 4.
     */
    fun estaDisparado(): Boolean = conectado && armado && tipo_arme == 4;

    /**
     * Example: conectado true, armado true and tipo_arme 7 gives 1; conectado false gives -1
     * whatever the other fields hold.
     */
    val status: Int get() {
        if (conectado) {
            if (armado) {
                return getTipoArme();
            } else return 0; //Desarmado
        } else return -1; // Desconectado
    }

    private fun getTipoArme(): Int {
        return if (1 <= tipo_arme && 4 >= tipo_arme) {
            tipo_arme;
        } else 1 //Valores fora de 1..4 sao tratados como 1
    }

    override fun toString(): String {
        // Any view that renders a panel through toString shows its description.
        return descricao
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Setor : Serializable {
        var tipo_hardware = 0
        /**
         * Reading this before Jackson assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var descricao: String
        var numero = 0
        var tipo = 0
        var curto = false
        var aberto = false
        var silencioso = false
        var memoria = false
        var setor_24_horas = false
        var online = false
        var id = 0
        var temperatura: String? = null
        var sinal: Int? = null
        var tamper = false
        /**
         * Nullable so a missing value stays distinct from false.
         */
        var bateria_fraca: Boolean? = null
        var stay = false
        var modelo = 0
        var inibido = false
        lateinit var canais: ArrayList<Any>
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class ComandosDisponiveis : Serializable {
        var desarme = false
        var arme = false
        var arme_inibindo_setores = false
        var arme_stay = false
        var acionamento_pgm = false
        var acionamento_sirene = false
    }
}
