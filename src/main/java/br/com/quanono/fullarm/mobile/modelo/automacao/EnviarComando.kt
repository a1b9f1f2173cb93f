/*
 * Command payload sent for a device: a numeric code plus the target id; each device class fills
 * only its own id field, leaving the others null.
 */
package br.com.quanono.fullarm.mobile.modelo.automacao

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class EnviarComando(
    val comando : Int,
    val idSistemaPortao: Int? = null,
    val idPgm: Int? = null,
    val idDispositivo : Int? = null,
    val idRele: Int? = null
)
