/*
 * Holds the per-account module switches parsed from JSON by Jackson, where each key maps to a
 * Modulo that carries an active flag. The "bloqueado" module works as a master switch: while it is
 * active, the side menu hides its entries and dashboard editing is denied.
 * ativaModulosNoMenuLateral applies these switches to an Android Menu, and videoAtivo supplies the
 * camera entry's condition.
 */
package br.com.quanono.fullarm.mobile.modelo

import android.view.Menu
import br.com.quanono.fullarm.mobile.R
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, so extra module names in the payload do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Modulos {
    /**
     * Meaning is inverted compared with the other modules: an active value here blocks the system
     * and suppresses everything else.
     */
    @JsonProperty("bloqueado")
    var sistemaBloqueado = Modulo()
    @JsonProperty("panico")
    var panico = Modulo()
    @JsonProperty("manutencao")
    var manutencao = Modulo()
    @JsonProperty("dispositivo_energia")
    var dispositivoEnergia = Modulo()
    @JsonProperty("ftalk")
    var ftalk = Modulo()
    @JsonProperty("assistida")
    var entradaAssistida = Modulo()
    @JsonProperty("ronda_demanda")
    var rondaDemanda = Modulo()
    @JsonProperty("ronda_acompanhamento")
    var rondaAcompanhada = Modulo()
    @JsonProperty("video")
    var video = Modulo()
    @JsonProperty("cenario")
    var cenario = Modulo()
    @JsonProperty("pre_alarme")
    var preAlarme = Modulo()
    @JsonProperty("energia")
    var energia = Modulo()
    @JsonProperty("os")
    var ordemDeServico = Modulo()
    @JsonProperty("rastreados")
    var rastreados = Modulo()
    @JsonProperty("ocorrencias")
    var ocorrencias = Modulo()
    @JsonProperty("automacao")
    var atomacao = Modulo()
    @JsonProperty("imagem")
    var imagem = Modulo()
    @JsonProperty("tabela_horario")
    var tabelaDeHorario = Modulo()
    @JsonProperty("atalho")
    var atalho = Modulo()
    @JsonProperty("disparo_acidental")
    var disparoAcidental = Modulo()
    @JsonProperty("lembrete_arme")
    var lembreteArme = Modulo()
    @JsonProperty("editar_dashboard")
    var editar_dashboard = Modulo()

    @JsonIgnoreProperties(ignoreUnknown = true)
    inner class Modulo {
        var isAtivo = false
        // Defaults to a non-null value, so videoAtivo depends only on isAtivo unless the payload
        // explicitly sends null.
        var tipo_video: String? = ""
    }

    /**
     * Returns true only when the video module is active and has a non-null type; an active video
     * with a null type returns false.
     */
    fun videoAtivo(): Boolean {
        return this.video.tipo_video != null && this.video.isAtivo
    }

    /**
     * findItem returns null for ids absent from this menu, and the safe call skips them. General
     * entries follow the unblocked state alone, while module entries need both their own flag and
     * the unblocked state.
     */
    fun ativaModulosNoMenuLateral(menu: Menu) {
        val ativo = !sistemaBloqueado.isAtivo

        menu.findItem(R.id.inicio_fragment)?.isVisible = ativo
        menu.findItem(R.id.dashboard_fragment)?.isVisible = ativo
        menu.findItem(R.id.sitema_seguranca_fragment)?.isVisible = ativo
        menu.findItem(R.id.configuracoes_fragment)?.isVisible = ativo
        // For example, an active lembreteArme with an active sistemaBloqueado gives false && true,
        // so the entry is hidden.
        menu.findItem(R.id.lembrete_arme_fragment)?.isVisible = lembreteArme.isAtivo && ativo
        menu.findItem(R.id.cameras_fragment)?.isVisible = ativo && videoAtivo()
        menu.findItem(R.id.cenarios_fragment)?.isVisible = cenario.isAtivo && ativo
        menu.findItem(R.id.pre_alarme_fragment)?.isVisible = preAlarme.isAtivo && ativo
        // Hidden in every case, whatever the energia module flag says.
        menu.findItem(R.id.energia_fragment)?.isVisible = false
        menu.findItem(R.id.ordem_servico_fragment)?.isVisible = ordemDeServico.isAtivo && ativo
        menu.findItem(R.id.rastreados_fragment)?.isVisible = rastreados.isAtivo && ativo
        menu.findItem(R.id.ocorrencias_fragment)?.isVisible = ocorrencias.isAtivo && ativo
        menu.findItem(R.id.automacao_fragment)?.isVisible = atomacao.isAtivo && ativo
        menu.findItem(R.id.imagens_fragment)?.isVisible = imagem.isAtivo && ativo
        menu.findItem(R.id.cronograma_sistema_fragment)?.isVisible = tabelaDeHorario.isAtivo && ativo
        menu.findItem(R.id.atalhos_fragment)?.isVisible = atalho.isAtivo && ativo
    }

    /**
     * Editing is allowed only when editar_dashboard is active and the system is not blocked.
     */
    fun verificaPermissaoEditaDashboard(): Boolean {
        val sistemaDesbloqueado = !sistemaBloqueado.isAtivo
        return this.editar_dashboard.isAtivo && (sistemaDesbloqueado)
    }
}
