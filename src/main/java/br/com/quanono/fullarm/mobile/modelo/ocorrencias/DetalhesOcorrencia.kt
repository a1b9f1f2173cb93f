/*
 * Jackson binding target for one detail entry of an occurrence. Keys missing from the JSON leave
 * the defaults shown below.
 */
package br.com.quanono.fullarm.mobile.modelo.ocorrencias

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class DetalhesOcorrencia {
    @JsonProperty("status_ocorrencia")
    var statusOcorrencia = 0

    /**
     * Nullable, so a missing key stays null and can be told apart from 0.
     */
    @JsonProperty("tipo_evento")
    var tipoEvento: Int? = null

    @JsonProperty("tipo_log")
    var tipoLog: Int? = null

    @JsonProperty("tipo_midia")
    var tipoMidia: Int? = null

    @JsonProperty("mensagem")
    var mensagem: String = ""

    @JsonProperty("data")
    var data: String = ""

    @JsonProperty("autor")
    var autor: String = ""

    @JsonProperty("url_midia")
    var urlMidia: String = ""

    /**
     * Defaults to 1, so a payload without "versao" reads as 1.
     */
    @JsonProperty("versao")
    var versao = 1

}
