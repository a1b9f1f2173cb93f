/*
 * Relay with the same 5 on / 6 off codes as Pgm, but addressed through idRele. It has no
 * @JsonIgnoreProperties, so under default Jackson settings an unknown JSON field makes reading
 * fail.
 */
package br.com.quanono.fullarm.mobile.modelo.automacao

class Rele  : Dispositivo () {

    var id: Int = Int.MIN_VALUE

    var descricao : String = ""

    var numero: Int = 0

    var status: Boolean = false

    var tipo_acionar: Int = 0

    override fun id() = id

    override fun descricao(): String = descricao

    override fun estaAcionado(): Boolean = status

    override fun comandoDesativar(): EnviarComando = EnviarComando(comando = 6, idRele = id)

    override fun comandoAtivar(): EnviarComando = EnviarComando(comando = 5, idRele = id)

    override fun tipo(): Int = tipo_acionar

    override fun toString() = descricao
    /**
     * Reports connected regardless of any data.
     */
    override fun isConectado() = true

}
