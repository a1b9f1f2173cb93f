/*
 * Two push-module edit flags bound from JSON; missing keys stay false.
 */
package br.com.quanono.fullarm.mobile.modelo.configuracao

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ModulosPush {

    var editar_meu = false

    var editar_todos = false
}
