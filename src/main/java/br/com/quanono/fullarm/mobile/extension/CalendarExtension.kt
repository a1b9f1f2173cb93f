/*
 * Moves a Calendar to the start or end of its day by setting hour, minute and second in place, and
 * returns the same instance for chaining.
 */
package br.com.quanono.fullarm.mobile.extension

import java.util.Calendar

fun Calendar.inicioDoDia(): Calendar {
    configuraTempo(this, 0, 0, 0)
    return this
}

fun Calendar.finalDoDia(): Calendar {
    configuraTempo(this, 23, 59, 59)
    return this
}

private fun configuraTempo(calendario: Calendar, horas: Int, minutos: Int, segundos: Int) {
    calendario.set(Calendar.HOUR_OF_DAY, horas)
    calendario.set(Calendar.MINUTE, minutos)
    calendario.set(Calendar.SECOND, segundos)
}
