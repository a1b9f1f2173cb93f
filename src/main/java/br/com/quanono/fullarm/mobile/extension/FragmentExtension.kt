/*
 * Helpers that let a Fragment or Activity show the app's message dialog, hide the keyboard or
 * vibrate the phone. Each dialog and keyboard helper forwards to an Activity extension of the same
 * name.
 */
package br.com.quanono.fullarm.mobile.extension

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.fragment.app.Fragment

/**
 * Without an activity no dialog is shown.
 */
fun Fragment.mostraDialog(mensagem: String) {
    activity?.mostraDialog(mensagem)
}

/**
 * The JVM name keeps this function apart from the Fragment extension above, which compiles to the
 * same static signature mostraDialog(Fragment, String).
 */
@JvmName("mostraDialogDoFragment")
fun mostraDialog(fragment: Fragment, mensagem: String) {
    fragment.mostraDialog(mensagem)
}

fun mostraDialog(fragment: Fragment, mensagem: String, textoBotao: String, acao: (Void?) -> Unit) {
    // The Activity extension takes the action before the button text, the reverse of this
    // function's order.
    fragment.activity?.mostraDialog(mensagem, acao, textoBotao)
}

fun mostraDialog(activity: Activity, mensagem: String) {
    activity.mostraDialog(mensagem)
}

fun esconderTeclado(activity: Activity) {
    activity.esconderTeclado()
}

fun Fragment.vibrarCelular() {
    // A detached fragment or a missing Vibrator service means no vibration.
    val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    // VibrationEffect exists from API 26; older devices take the plain 200 ms duration.
    if (Build.VERSION.SDK_INT >= 26) {
        vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrator.vibrate(200)
    }
}
