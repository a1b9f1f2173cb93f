/*
 * Holds the user's own and shared shortcut lists read from JSON; each list stays empty when its
 * key is missing.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.modelo

import br.com.quanono.fullarm.mobile.modelo.Atalho
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Atalhos {
    var meu: List<Atalho> = listOf()
    var compartilhado: List<Atalho> = listOf()
}
