/*
 * The place of a history event as the API returns it; each field may be absent, so each is
 * nullable.
 */
package br.com.quanono.fullarm.mobile.modelo.historico

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Localizacao : Serializable {
    var latitude: Double? = null
    var longitude: Double? = null
    var tipo_evento: String? = null
    var solicitado_por: String? = null
}
