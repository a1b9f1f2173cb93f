/*
 * Serializable vehicle position bound by Jackson using property names. Snake_case names such as
 * `data_comunicacao` therefore match the JSON keys directly.
 */
package br.com.quanono.fullarm.mobile.modelo.rastreado

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Posicao : Serializable {

    var latitude: String = String()
    var longitude: String = String()
    var velocidade: String = String()
    var descricao: String = String()
    var placa: String = String()
    var data_comunicacao: String = String()
    var tipo_veiculo: String = String()
    /**
     * Like `estado_veiculo`, it stays 0 when the key is absent.
     */
    var id = 0
    var estado_veiculo = 0
}
