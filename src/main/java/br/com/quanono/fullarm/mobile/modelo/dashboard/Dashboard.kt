/*
 * Groups the dashboard item lists deserialized from JSON; each list starts empty, so a response
 * lacking a key leaves an empty list for it.
 */
package br.com.quanono.fullarm.mobile.modelo.dashboard

import br.com.quanono.fullarm.mobile.modelo.Atalho
import br.com.quanono.fullarm.mobile.modelo.automacao.Pgm
import br.com.quanono.fullarm.mobile.modelo.automacao.Portao
import br.com.quanono.fullarm.mobile.modelo.automacao.Rele
import br.com.quanono.fullarm.mobile.modelo.automacao.Sonoff

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Dashboard {

    var paineis_virtuais = listOf<PainelDashboard>()

    var portoes = listOf<Portao>()

    var pgms = listOf<Pgm>()

    var sonoffs = listOf<Sonoff>()

    var atalhos = listOf<Atalho>()

    var reles = listOf<Rele>()

    /**
     * True only when all six lists are empty; one item in any list, for example a single shortcut,
     * makes it false.
     */
    val isEmpty: Boolean
        get() = paineis_virtuais.isEmpty() && portoes.isEmpty() && pgms.isEmpty() &&
                sonoffs.isEmpty() && atalhos.isEmpty() && reles.isEmpty()
}
