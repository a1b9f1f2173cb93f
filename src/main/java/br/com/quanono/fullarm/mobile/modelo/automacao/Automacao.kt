/*
 * Groups the gates, PGMs, Sonoff devices and relays read from one JSON object; a list stays empty
 * when its key is missing.
 */
package br.com.quanono.fullarm.mobile.modelo.automacao

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Automacao {

    var portoes: List<Portao> = emptyList()

    var pgms: List<Pgm> = emptyList()

    var sonoffs: List<Sonoff> = emptyList()

    var reles: List<Rele> = emptyList()

}
