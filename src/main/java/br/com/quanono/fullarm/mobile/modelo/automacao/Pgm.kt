/*
 * PGM output read from JSON; status drives the on/off toggle, and commands use code 5 to switch on
 * and 6 to switch off, addressed through idPgm.
 */
package br.com.quanono.fullarm.mobile.modelo.automacao

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Pgm : Dispositivo() {

    /**
     * Stays Int.MIN_VALUE when the JSON has no id, and that value is then sent in commands.
     */
    var id: Int = Int.MIN_VALUE

    var descricao : String = ""

    var numero: Int = 0

    var status: Boolean = false

    var tipo_acionar: Int = 0

    var conectado : Boolean = false

    override fun id() = id

    override fun descricao(): String = descricao

    override fun estaAcionado(): Boolean = status

    /**
     * With status true, comandoAutomatico picks this: EnviarComando(6, idPgm = id).
     */
    override fun comandoDesativar(): EnviarComando = EnviarComando(comando = 6, idPgm = id)

    override fun comandoAtivar(): EnviarComando  = EnviarComando(comando = 5, idPgm = id)

    override fun tipo(): Int  = tipo_acionar

    override fun toString() = descricao

    override fun isConectado()= true
}
