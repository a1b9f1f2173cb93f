/*
 * One serializable action from JSON; the nullable id fields stay null unless present, while the
 * numeric fields default to 0 and descricao to empty.
 */
package br.com.quanono.fullarm.mobile.modelo.grupoacao

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Acao : Serializable {

    var id = 0

    var idDispositivo: Int? = null

    var idPainel: Int? = null

    var idPgm: Int? = null

    var idRele: Int? = null

    var idSistemaPortao: Int? = null

    var timeout = 0

    var tipo = 0

    var tipoComando = 0

    var descricao = ""
}
