/*
 * Wraps a list of gates, which is empty until something assigns it.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.modelo

import br.com.quanono.fullarm.mobile.modelo.automacao.Portao

class Portoes {
    var portoes: List<Portao> = listOf()
}
