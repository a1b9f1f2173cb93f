/*
 * The logged-in user as the API returns it; unknown JSON fields are ignored.
 */
package br.com.quanono.fullarm.mobile.modelo.login

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class User {
    var id: Int = 0
    var nome: String? = null
    var permissao: Int = 0
    var idioma: String? = null
}
