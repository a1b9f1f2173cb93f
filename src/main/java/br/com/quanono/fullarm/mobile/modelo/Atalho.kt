/*
 * Jackson-filled data holder that ignores unknown JSON keys and supports Java serialization; a
 * missing key leaves its field at false, 0, an empty string or an empty list.
 */
package br.com.quanono.fullarm.mobile.modelo

import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Atalho : Serializable {
    var ativo: Boolean = false
    var done: Int = 0
    var id: Int = 0
    var id_sistema: Int = 0
    var possui_grupo_sem_acoes: Boolean = false
    var cor: String = ""
    var descricao: String = ""
    var icone: String = ""
    var compartilhar: List<Usuario> = emptyList()
    var grupo: List<GrupoAcao> = emptyList()

}
