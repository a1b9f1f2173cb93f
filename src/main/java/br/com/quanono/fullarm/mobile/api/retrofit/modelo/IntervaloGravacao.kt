/*
 * Holds a recording start and end date read from JSON, and copies either date into a Calendar the
 * caller supplies.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.modelo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Calendar

@JsonIgnoreProperties(ignoreUnknown = true)
class IntervaloGravacao {
    @JsonProperty(value = "data_inicio")
    var inicio: Data = Data()
    @JsonProperty(value = "data_fim")
    var fim: Data = Data()

    /**
     * Each date arrives as a nested object holding one "data" string.
     */
    class Data {
        var data: String = ""
    }

    /**
     * Splits the start text on "-" and reads the parts as year, month and day. A month part of
     * "05" is stored as 4 because Calendar months start at 0. Time fields are left untouched, and
     * a part that is not a number throws NumberFormatException.
     */
    fun setCalendarInicio(calendar: Calendar) {
        val spilt = this.inicio.data.split("-")
        calendar.set(Calendar.YEAR, spilt[0].toInt())
        calendar.set(Calendar.MONTH, spilt[1].toInt() - 1)
        calendar.set(Calendar.DAY_OF_MONTH, spilt[2].toInt())
    }

    /**
     * Same parsing as setCalendarInicio, applied to the end date.
     */
    fun setCalendarFim(calendar: Calendar) {
        val spilt = this.fim.data.split("-")
        calendar.set(Calendar.YEAR, spilt[0].toInt())
        calendar.set(Calendar.MONTH, spilt[1].toInt() - 1)
        calendar.set(Calendar.DAY_OF_MONTH, spilt[2].toInt())
    }
}
