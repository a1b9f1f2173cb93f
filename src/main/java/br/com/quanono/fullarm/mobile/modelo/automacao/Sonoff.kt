/*
 * Sonoff switch read from JSON; ligado is its on/off state and conectado is reported as-is, and
 * its commands use codes 47 and 48 addressed through idDispositivo.
 */
package br.com.quanono.fullarm.mobile.modelo.automacao

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Sonoff : Dispositivo()  {

    var id: Int = Int.MIN_VALUE

    var descricao: String = ""

    var fabricante: String = ""

    var ligado: Boolean = false

    var conectado: Boolean = false

    var tipo_acionar: Int = 0

    override fun id() = id

    override fun isConectado()= conectado

    override fun descricao(): String = descricao

    override fun estaAcionado(): Boolean = ligado

    /**
     * With ligado true, comandoAutomatico returns this: EnviarComando(48, idDispositivo = id).
     */
    override fun comandoDesativar(): EnviarComando = EnviarComando(comando = 48, idDispositivo = id())

    override fun comandoAtivar(): EnviarComando  = EnviarComando(comando = 47, idDispositivo = id())

    override fun tipo(): Int = tipo_acionar

    override fun toString(): String = descricao
}
