/*
 * Serializable logo settings from JSON: an optional image string, and hidden (false) unless the
 * payload says otherwise.
 */
package br.com.quanono.fullarm.mobile.modelo.dashboard

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Logomarca : Serializable {

    var imagem: String? = null

    var visivel = false
}
