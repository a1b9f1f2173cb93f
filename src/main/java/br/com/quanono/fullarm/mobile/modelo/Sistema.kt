package br.com.quanono.fullarm.mobile.modelo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Sistema : Serializable {
    var id: Int = 0
    var descricao: String = ""
    var tz: String = ""
    var manutencao: Boolean = false

    // Lists of systems (the assisted-entry widget's dialog) show the name.
    override fun toString() = descricao
}
