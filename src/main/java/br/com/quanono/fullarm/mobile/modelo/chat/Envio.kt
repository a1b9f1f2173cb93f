/*
 * Message to be sent in a chat conversation, mapped to JSON by Jackson. The plataforma field keeps
 * "fullarm" unless the caller sets another value.
 */
package br.com.quanono.fullarm.mobile.modelo.chat

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Envio {
    var id_conversa: String = ""
    var descricao_origem: String = ""
    var id_origem: Int = 0
    var texto: String = ""
    var timestamp_gerado: Int = 0
    var tipo_mensagem: Int = 0
    var dado_extra: Extras? = null
    var plataforma: String = "fullarm"
    var indice: Int = 0
}
