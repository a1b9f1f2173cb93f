/*
 * Serializable address record. Jackson matches its properties by their own names, since none
 * carries `@JsonProperty`.
 */
package br.com.quanono.fullarm.mobile.modelo.rastreado

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Endereco : Serializable {
    var pais: String = ""
    var estado: String = ""
    var cidade: String = ""
    var bairro: String = ""
    var logradouro: String = ""
    var numero: String = ""
    var complemento: String = ""
    var cep: String = ""
    /**
     * Coordinates are kept as text and must be parsed before numeric use.
     */
    var latitude: String = ""
    var longitude: String = ""
    var descricao : String? = String()
}
