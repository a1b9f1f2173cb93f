/*
 * Helpers on Context for hiding the soft keyboard, checking connectivity, turning string resources
 * into styled HTML text, and saving a bitmap as a PNG in the device gallery. Saving depends on the
 * Android version. From Android 10 it inserts a MediaStore row under Pictures and streams into it.
 * Before that it writes a file into an app folder on external storage and then registers that
 * path. Both branches build the shared columns with preencheDadosDaImagem and write through
 * salvarImagemPorStream, which closes the stream.
 */
package br.com.quanono.fullarm.mobile.extension

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.provider.MediaStore
import android.text.Spanned
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.text.HtmlCompat
import br.com.quanono.fullarm.mobile.R
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

fun Context.esconderTeclado(view: View) {
    val inputMethodManager =
        this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.temConexaoComInternet(): Boolean {
    val conectivityManager =
        this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    val activeNetwork: NetworkInfo? = conectivityManager.activeNetworkInfo
    // Returns false when there is no active network, and a network that is still connecting counts
    // as connected.
    return activeNetwork?.isConnectedOrConnecting == true
}

fun Context.formataTextoComHtml(string: Int): Spanned {
    val html = getString(string)

    return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun Context.formataTextoComHtml(string: Int, vararg vetorString: String): Spanned {
    // Format arguments are put in before HTML parsing, so any markup inside them is parsed as
    // well.
    val texto = getString(string, *vetorString)

    return HtmlCompat.fromHtml(texto, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun Context.salvarImagemNaGaleria(imagem: Uri): Uri? {
    // Decodes the whole image into memory and closes the input stream before the save starts.
    val bitmap: Bitmap = contentResolver.openInputStream(imagem).use { BitmapFactory.decodeStream(it) }
    return salvarImagemNaGaleria(bitmap)
}

fun Context.salvarImagemNaGaleria(bitmap: Bitmap): Uri? {
    val caminhoDaPasta =
        getString(R.string.caminho_pasta_imagens, getString(R.string.app_name))
    var uri: Uri? = null

    val contentResolver = this.contentResolver

    if (SDK_INT >= Build.VERSION_CODES.Q) {
        val dados = preencheDadosDaImagem()
        dados.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + caminhoDaPasta)
        // The row stays pending, hidden from other apps, until the PNG is written and the flag is
        // cleared below.
        dados.put(MediaStore.Images.Media.IS_PENDING, true)
        uri = contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dados
        )
        if (uri != null) {
            val outputStream = contentResolver.openOutputStream(uri)
            salvarImagemPorStream(bitmap, outputStream)
            dados.put(MediaStore.Images.Media.IS_PENDING, false)
            contentResolver.update(uri, dados, null, null)
        }
        // Null here means the MediaStore insert returned no row and nothing was written.
        return uri
    }

    val caminhoDaImagem =
        File(Environment.getExternalStorageDirectory().toString() + File.separator + caminhoDaPasta)
    if (!caminhoDaImagem.exists()) {
        caminhoDaImagem.mkdirs()
    }

    val data = System.currentTimeMillis().toString()
    // The file name is the current epoch time in milliseconds followed by .png.
    val nomeArquivo = "$data.png"
    val file = File(caminhoDaImagem, nomeArquivo)
    salvarImagemPorStream(bitmap, FileOutputStream(file))

    val dados = preencheDadosDaImagem()
    dados.put(MediaStore.Images.Media.DATA, file.absolutePath)

    uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dados)
    return uri
}

private fun preencheDadosDaImagem(): ContentValues {
    val values = ContentValues()
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
    // DATE_ADDED is in seconds while DATE_TAKEN is in milliseconds, which is why only the first is
    // divided by 1000.
    values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())

    return values
}

private fun salvarImagemPorStream(bitmap: Bitmap, outputStream: OutputStream?) {
    // A null stream writes nothing, and a failing compress is only printed, so the caller sees no
    // error.
    if (outputStream != null) {
        try {
            outputStream.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
