/*
 * Per-category string values bound from JSON; a category absent from the payload stays empty,
 * never null.
 */
package br.com.quanono.fullarm.mobile.modelo.configuracao

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Som {

    var outros = ""

    var alarme = ""

    var arme = ""

    var desarme = ""

    var abertura_fechamento_portao = ""

    var problemas_falhas = ""

    var panico_emergencia = ""

    var ronda = ""
}
