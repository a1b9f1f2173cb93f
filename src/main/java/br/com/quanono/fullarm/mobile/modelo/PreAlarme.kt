package br.com.quanono.fullarm.mobile.modelo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A recording of the pre-alarme list, or, with header set, the row that opens a day (mensagem holds its date).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PreAlarme {
    var url_video: String = ""
    var thumb: String = ""
    var data: String = ""
    var header: Boolean = false
    var mensagem: String = ""
}
