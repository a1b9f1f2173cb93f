/*
 * A reportable problem from the API; lists show its description through toString.
 */
package br.com.quanono.fullarm.mobile.modelo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Problema {
    var id: Int = 0
    var descricao: String = ""

    override fun toString(): String = descricao
}
