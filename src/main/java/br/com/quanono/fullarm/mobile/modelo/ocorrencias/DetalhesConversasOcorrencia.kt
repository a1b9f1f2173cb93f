/*
 * Jackson binding target for a conversation reference; `@JsonIgnoreProperties` skips unknown keys
 * rather than failing.
 */
package br.com.quanono.fullarm.mobile.modelo.ocorrencias

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class DetalhesConversasOcorrencia {
    @JsonProperty("id_ftalk")
    var idFtalk = 0

    @JsonProperty("id_monitoramento")
    var idMonitoramento: Int? = null

    /**
     * Starts empty, but being nullable it takes null if the JSON sends null.
     */
    @JsonProperty("id_conversa")
    var idConversa: String? = ""
}
