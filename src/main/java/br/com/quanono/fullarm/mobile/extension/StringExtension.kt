/*
 * Parses timestamp strings into Date, with or without an offset, formats them for display, and
 * builds image URLs and Base64; failed parses return null.
 */
package br.com.quanono.fullarm.mobile.extension

import android.util.Base64
import br.com.quanono.fullarm.mobile.BuildConfig
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

private val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
private val utcFormat2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm")

fun String.converteParaDate(): Date? {
    utcFormat.timeZone = TimeZone.getTimeZone(UTC)

    try {
        val date = utcFormat.parse(this)
        return date

    } catch (e: ParseException) {

    }
    return null

}

fun String.converteParaDateIgnorandoTZ(): Date? {
    try {
        // Parses as device local time, since this formatter's zone is never set.
        val date = utcFormat2.parse(this)
        return date

    } catch (e: ParseException) {

    }
    return null

}

fun String.formataDataParaExibirComTempo(): String {
    val data = this.converteParaDate()

    return "${data?.formataDataComDiaDaSemana()} ${data?.formataParaHoraMinutoSegundo()}"
}

fun String.toImageUrl(versao: Int): String {
    // Only version 1 is prefixed with the configured image base URL; other versions return
    // unchanged.
    if (versao == 1){
        return BuildConfig.URL_IMAGEM + this
    }
    return this
}


fun String.toBase64(): String {
    val data: ByteArray
    val base64: String
    data = this.toByteArray(charset("UTF-8"))
    base64 = Base64.encodeToString(data, Base64.DEFAULT)
    // DEFAULT encoding wraps long output with newlines; trim strips only the leading and trailing
    // ones.
    return base64.toString().trim('\n')
}


private const val UTC = "UTC"
