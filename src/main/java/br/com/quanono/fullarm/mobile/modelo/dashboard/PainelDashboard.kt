/*
 * Extends PainelVirtual with six command flags read as top-level JSON fields; they reach the
 * inherited comandos_disponiveis only when preencheComandosDisponiveis runs.
 */
package br.com.quanono.fullarm.mobile.modelo.dashboard

import br.com.quanono.fullarm.mobile.modelo.PainelVirtual

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PainelDashboard : PainelVirtual() {

    var desarme = false

    var acionamento_pgm = false

    var arme_inibindo_setores = false

    var arme_stay = false

    var arme = false

    var acionamento_sirene = false

    /**
     * Copies the six flags one by one onto comandos_disponiveis; calling it again after a flag
     * changes resyncs them, and it assigns nothing else there.
     */
    fun preencheComandosDisponiveis() {
        this.comandos_disponiveis.arme = this.arme
        this.comandos_disponiveis.desarme = this.desarme
        this.comandos_disponiveis.arme_stay = this.arme_stay
        this.comandos_disponiveis.arme_inibindo_setores = this.arme_inibindo_setores
        this.comandos_disponiveis.acionamento_pgm = this.acionamento_pgm
        this.comandos_disponiveis.acionamento_sirene = this.acionamento_sirene
    }
}
