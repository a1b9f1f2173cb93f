/*
 * Combines one occurrence, its list of details and its conversation details into one object read
 * from JSON. Every field is nullable and stays null when its key is absent.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.modelo

import br.com.quanono.fullarm.mobile.modelo.ocorrencias.DetalhesConversasOcorrencia
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.DetalhesOcorrencia
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class DetalhesOcorrenciaAndMensagens {
    var ocorrencia: Ocorrencia? = null

    /**
     * The JSON keys here are snake_case, so these two fields are mapped by explicit names rather
     * than by their Kotlin names.
     */
    @JsonProperty("detalhes_ocorrencia")
    var detalhesOcorrencia: List<DetalhesOcorrencia>? = null

    @JsonProperty("detalhes_conversas")
    var detalhesConversasOcorrencia: DetalhesConversasOcorrencia? = null
}
