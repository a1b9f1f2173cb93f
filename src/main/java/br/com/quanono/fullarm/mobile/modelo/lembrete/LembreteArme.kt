/*
 * Maps one reminder record from JSON, skipping unknown keys; a missing key keeps its default, and
 * repetir defaults to a fresh Repetir.
 */
package br.com.quanono.fullarm.mobile.modelo.lembrete

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class LembreteArme : Serializable
{
    // Must be Serializable too, since the outer record serializes it with it; all seven flags
    // start false.
    class Repetir : Serializable
    {
        var dom: Boolean = false
        var qua: Boolean = false
        var qui: Boolean = false
        var sab: Boolean = false
        var seg: Boolean = false
        var sex: Boolean = false
        var ter: Boolean = false
    }

    var auto_armar: Boolean = false
    var continuar_lembrando: Boolean = false
    var continuar_lembrando_exec: Boolean = false
    var id: Int = 0
    var id_painel_virtual: Int = 0
    var id_usuario: Int = 0
    var tipo: Int = 0
    // Only flag defaulting to true, so a record lacking ativo counts as active.
    var ativo: Boolean = true
    var criado_por: String = ""
    var data: String = ""
    var data_proxima_exec: String = ""
    var descricao_painel_virtual: String = ""
    var repetir: Repetir = Repetir()
}
