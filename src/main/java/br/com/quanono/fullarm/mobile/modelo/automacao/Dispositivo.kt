/*
 * Common contract for switchable devices, so callers can read state and build on/off commands
 * without knowing whether they hold a Pgm, Rele or Sonoff.
 */
package br.com.quanono.fullarm.mobile.modelo.automacao

abstract class Dispositivo {

    abstract fun isConectado() : Boolean

    abstract fun tipo() : Int

    abstract fun id() : Int

    abstract fun descricao(): String

    abstract fun estaAcionado(): Boolean

    abstract fun comandoDesativar() : EnviarComando

    abstract fun comandoAtivar() : EnviarComando

    /**
     * Toggle: a device already switched on gets its off command, otherwise its on command.
     */
    fun comandoAutomatico() = if(estaAcionado()) comandoDesativar() else comandoAtivar()

}
