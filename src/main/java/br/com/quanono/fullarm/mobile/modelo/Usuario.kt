/*
 * Plain user record read from JSON by Jackson, with unknown fields ignored; id_login and
 * desc_login stay null when absent.
 */
package br.com.quanono.fullarm.mobile.modelo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Usuario(
    var descricao: String = "",
    var id: Int = 0,
    var login: String = "",
    var id_login: Int? = null,
    var desc_login: String? = null
): Serializable
