/*
 * Serializable named group of Acao items from JSON; acoes starts empty and id_grupo stays null
 * unless sent.
 */
package br.com.quanono.fullarm.mobile.modelo.grupoacao

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class GrupoAcao : Serializable {

    var acoes = listOf<Acao>()

    var descricao = ""

    var id = 0

    var id_grupo: Int? = null
}
