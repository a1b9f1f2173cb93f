/*
 * Carries the dashboard colour, image and background type from JSON. The setters are private, so
 * other Kotlin code can only read these values.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.modelo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PersonalizaDashboard {
    var cor: String? = null
        private set
    var imagem: String? = null
        private set
    var tipo_fundo: Int = 0
        private set
}
