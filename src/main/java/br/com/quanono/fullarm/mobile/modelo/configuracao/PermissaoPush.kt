/*
 * Push permission flags per event category, deserialized by Jackson; unknown JSON keys are
 * skipped, and any key left out keeps its false default.
 */
package br.com.quanono.fullarm.mobile.modelo.configuracao

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PermissaoPush {

    var alarme = false

    var outros = false

    var desarme = false

    var arme = false

    var problemas_falhas = false

    var panico_emergencia = false

    var abertura_fechamento_portao = false

    var ronda = false

    var permissao_total_push = false
}
