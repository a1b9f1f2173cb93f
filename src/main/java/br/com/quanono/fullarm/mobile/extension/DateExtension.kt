/*
 * Date helpers that format a Date for display in the default locale and time zone, serialize it in
 * an ISO-like pattern with a numeric zone offset, give its distance from now as signed minutes and
 * seconds, and label it as today, yesterday or a capitalized weekday name. The label path compares
 * the date's calendar fields against a Calendar for now and one moved back a day, and falls back
 * to the EEEE pattern.
 */
package br.com.quanono.fullarm.mobile.extension

import android.content.Context
import br.com.quanono.fullarm.mobile.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

private const val UTC = "UTC"
/**
 * One shared formatter serves every converteParaString call. It has no time zone set, so it uses
 * the default zone and writes that offset, such as -0300.
 */
private val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

fun Date.converteParaString(): String {
    return utcFormat.format(this)
}

fun Date.ehPosDataAtual(): Boolean {
    // The comparison is strict, so a date equal to the current instant returns false.
    return this.after(Date())
}

// COM DIA DA SEMANA:
fun Date.formataDataComDiaDaSemana(): String {
    val dateFormat = DateFormat.getDateInstance(DateFormat.FULL)
    return dateFormat.format(this)
}

// cmo não tem (dia|mês|ano):
fun Date.formataParaHoraMinutoSegundo(): String {
    val format = SimpleDateFormat("HH:mm:ss")
    return format.format(this)
}

fun Date.formataParaHoraMinuto(): String {
    val format = SimpleDateFormat("HH:mm")
    return format.format(this)
}

fun Date.getDiferencaEntreDataAtual(): String {
    // The current time is round-tripped through converteParaString and converteParaDate. A null
    // result makes the current time count as 0.
    val dataAtualConvertida = Date().converteParaString().converteParaDate()

    val diferencaEntreDatas =
        this.time - (dataAtualConvertida?.time ?: 0L)
    // The difference in milliseconds is printed as minutes and seconds. For example, 125_000 ms gives "02:05".
    val totalSegundos = abs(diferencaEntreDatas) / 1000
    val sinal = if (diferencaEntreDatas < 0) "-" else ""
    // A past date gets a leading minus: -65_000 ms gives "-01:05".
    return String.format(Locale.getDefault(), "%s%02d:%02d", sinal, totalSegundos / 60, totalSegundos % 60)
}

// cmo apenas (dia/mês/ano):
fun Date.formataDataResumida(): String {
    val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
    return dateFormat.format(this)
}

// COM DIA, MES PO EXTENSO E ANO:
fun Date.formataDataComDiaMesAno(): String {
    val dateFormat = DateFormat.getDateInstance(DateFormat.LONG)
    return dateFormat.format(this)
}

fun Date.getDiaDaSemana(context: Context): String {
    val posteriorAtual = Calendar.getInstance()
    posteriorAtual.time = this

    val hoje = Calendar.getInstance()
    val ontem = Calendar.getInstance()
    ontem.add(Calendar.DAY_OF_YEAR, -1)

    var retorno: String

    when {
        hoje.get(Calendar.YEAR) == posteriorAtual.get(Calendar.YEAR) && hoje.get(
            Calendar.MONTH
        ) == posteriorAtual.get(Calendar.MONTH) && hoje.get(Calendar.DAY_OF_MONTH) == posteriorAtual.get(
            Calendar.DAY_OF_MONTH
        ) -> retorno = context.getString(R.string.hoje)

        // The date is compared with the calendar day before today, so month and year boundaries
        // are included.
        ontem.get(Calendar.YEAR) == posteriorAtual.get(Calendar.YEAR) && ontem.get(
            Calendar.DAY_OF_YEAR
        ) == posteriorAtual.get(Calendar.DAY_OF_YEAR)
        -> retorno = context.getString(R.string.ontem)

        else -> {
            val diaDaSemana = this.formataDataParaDiaDaSemana()
            retorno =
                diaDaSemana.substring(0, 1).uppercase(Locale.getDefault()) + diaDaSemana.substring(1)
        }
    }

    return retorno
}

private fun Date.formataDataParaDiaDaSemana(): String {
    val sdf = SimpleDateFormat("EEEE")
    return sdf.format(this)
}
