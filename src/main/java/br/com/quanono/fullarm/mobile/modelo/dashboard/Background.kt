/*
 * Serializable background settings from JSON; tipo_fundo defaults to 0, while imagem and cor
 * default to null.
 */
package br.com.quanono.fullarm.mobile.modelo.dashboard

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Background : Serializable {

    var tipo_fundo = 0

    var imagem: String? = null

    var cor: String? = null
}
