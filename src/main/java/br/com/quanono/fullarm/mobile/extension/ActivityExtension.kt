/*
 * Extension helpers for Activity and Fragment that lock and unlock screen orientation, hide the
 * soft keyboard, check and request runtime permissions, and show an AppDialog over the window.
 * Each permission request passes its own request code, so the caller's onRequestPermissionsResult
 * can tell which answer arrived. bloqueiaOrientacao is meant to be undone later by
 * desbloqueiaOrientacao.
 */
package br.com.quanono.fullarm.mobile.extension

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import br.com.quanono.fullarm.mobile.ui.dialog.AppDialog

// Locks the current orientation, using the screen size to tell portrait from landscape
fun Activity.bloqueiaOrientacao() {
    // Rotation is measured from the device's natural orientation, so it is compared with the
    // current width and height to tell portrait-natural phones from landscape-natural tablets.
    val rotation: Int = windowManager.defaultDisplay.rotation
    val size = Point()
    windowManager.defaultDisplay.getSize(size)
    val hight = size.y
    val width = size.x

    // ROTATION_0 falls to the else branch. For example, a tablet at 0 with width 1280 and height
    // 800 locks to landscape.
    when (rotation) {
        // A phone turned 90 degrees has width greater than height, so it locks to landscape. A
        // landscape-natural tablet turned 90 degrees is taller than wide and gets reverse
        // portrait.
        Surface.ROTATION_90 -> if (width > hight) requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT

        Surface.ROTATION_180 -> if (hight > width) requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT else requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE

        // At 270, a phone that is wider than tall is upside-down landscape. A tablet that is
        // taller than wide is upright portrait.
        Surface.ROTATION_270 -> if (width > hight) requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE else requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        else -> if (hight > width) requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
}

fun Activity.desbloqueiaOrientacao() {
    // UNSPECIFIED gives orientation control back to the system and undoes bloqueiaOrientacao.
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
}

fun Activity.esconderTeclado() {
    val imm = (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
    var teclado: View? = this.currentFocus
    // Falls back to a new, unattached View when nothing has focus, so windowToken is read without
    // a null check.
    if (teclado === null) teclado = View(this)
    imm.hideSoftInputFromWindow(teclado.windowToken, 0)
}


/**
 * Each request code is distinct so the results can be matched to their requests.
 */
const val PERMISSIONS_REQUEST_LER_SMS = 1526
const val PERMISSIONS_REQUEST_ACESSAR_ARQUIVOS_INTERNOS = 1024
const val PERMISSIONS_REQUEST_LOCALIZACAO = 1243
const val PERMISSIONS_REQUEST_GRAVAR_AUDIO = 1244

/**
 * Checks RECEIVE_SMS and, unlike the other checks, has no API-level shortcut.
 */
fun Activity.temPermissaoParaLerSMS(): Boolean {
    val permissao = Manifest.permission.RECEIVE_SMS
    return ContextCompat.checkSelfPermission(this, permissao) == PackageManager.PERMISSION_GRANTED
}

fun Activity.pedirPermissaoParaLerSMS() {
    val manifestReceiveSMS = Manifest.permission.RECEIVE_SMS
    // The answer reaches this Activity's onRequestPermissionsResult with
    // PERMISSIONS_REQUEST_LER_SMS.
    ActivityCompat.requestPermissions(this, arrayOf(manifestReceiveSMS), PERMISSIONS_REQUEST_LER_SMS)
}

fun Activity.temPermissaoParaAcessarArquivosInternos(): Boolean {
    // Below API 23 (Marshmallow), permissions are granted at install time, so no runtime check is
    // done.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
    val manifestWriteStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE
    return ContextCompat.checkSelfPermission(this, manifestWriteStorage) == PackageManager.PERMISSION_GRANTED
}

fun Activity.pedirPermissaoParaAcessarArquivosInternos() {
    val manifestWriteStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE
    ActivityCompat.requestPermissions(this, arrayOf(manifestWriteStorage), PERMISSIONS_REQUEST_ACESSAR_ARQUIVOS_INTERNOS)
}

fun Activity.temPermissaoDeLocalizacao(): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
    val permissaoLocalizacao = Manifest.permission.ACCESS_FINE_LOCATION
    return ContextCompat.checkSelfPermission(this, permissaoLocalizacao) == PackageManager.PERMISSION_GRANTED
}

fun Activity.temPermissaoGravarAudio(): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
    val permissaoGravarAudio = Manifest.permission.RECORD_AUDIO
    return ContextCompat.checkSelfPermission(this, permissaoGravarAudio) == PackageManager.PERMISSION_GRANTED
}

fun Activity.pedirPermissaoGravarAudio() {
    val permissaoGravarAudio = Manifest.permission.RECORD_AUDIO
    ActivityCompat.requestPermissions(this, arrayOf(permissaoGravarAudio), PERMISSIONS_REQUEST_GRAVAR_AUDIO)
}

fun Activity.pedirPermissaoDeLocalizacao() {
    val permissaoLocalizacao = Manifest.permission.ACCESS_FINE_LOCATION
    ActivityCompat.requestPermissions(this, arrayOf(permissaoLocalizacao), PERMISSIONS_REQUEST_LOCALIZACAO)
}

fun Fragment.pedirPermissaoDeLocalizacao() {
    val permissaoLocalizacao = Manifest.permission.ACCESS_FINE_LOCATION
    // Fragment.requestPermissions delivers the result to this fragment's
    // onRequestPermissionsResult, not to the host Activity's.
    requestPermissions(arrayOf(permissaoLocalizacao), PERMISSIONS_REQUEST_LOCALIZACAO)
}

fun Activity.mostraDialog(mensagem: String) {
    // The window's decor view is the root of the layout and is passed to AppDialog as a ViewGroup.
    AppDialog(this, window.decorView as ViewGroup)
        .chama(mensagem)
}

/**
 * This overload adds an extra button with its own title and a callback that receives a nullable
 * Void.
 */
fun Activity.mostraDialog(
    mensagem: String,
    botaoExtra: (Void?) -> Unit,
    tiuloBotaoExtra: String
) {
    AppDialog(this, window.decorView as ViewGroup)
        .chama(mensagem, botaoExtra, tiuloBotaoExtra)
}
