/*
 * Gate entry from the automation JSON; string conversion yields its description.
 */
package br.com.quanono.fullarm.mobile.modelo.automacao

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Portao {

    var descricao : String = ""

    var aberto : Boolean = false

    var id_sistema_portao: Int = 0

    var possui_camera: Boolean = false

    var id : Int = 0

    var dispositivo : String = ""

    override fun toString(): String {
        return descricao
    }
}
