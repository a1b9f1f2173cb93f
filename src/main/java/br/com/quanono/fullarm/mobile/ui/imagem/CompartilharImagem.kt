/*
 * Shares a bitmap, or an image read from a content Uri, through the system share chooser. Both
 * paths save the image as a PNG in an images folder under app storage. They then wrap the file in
 * a FileProvider Uri with read access and send it with ACTION_SEND. Any exception on the way is
 * only printed.
 */
package br.com.quanono.fullarm.mobile.ui.imagem

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

fun compartilharImagem(
    context: Context,
    imagem: Bitmap,
) {
    try {
        val arquivo = criarArquivoDeImagem(context, imagem)
        tornarArquivoAcessivel(context, arquivo).also { arquivoAcessivel ->
            compartilhaImagem(arquivoAcessivel, context)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

fun compartilharImagem(
    context: Context,
    caminhoDaImagem: Uri,
) {
    try {
        // A Uri that cannot be opened fails here, and the exception is caught below, so nothing is
        // shared.
        val arquivo = criarArquivoDeImagem(context, uriToBitmap(context, caminhoDaImagem))
        tornarArquivoAcessivel(context, arquivo).also { arquivoAcessivel ->
            compartilhaImagem(arquivoAcessivel, context)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun compartilhaImagem(arquivoAcessivel: Uri, context: Context) {
    Intent().apply {
        action = Intent.ACTION_SEND
        data = arquivoAcessivel
        type = "image/png"
        putExtra(Intent.EXTRA_STREAM, arquivoAcessivel)
        // This flag lets the app that receives the intent read the content Uri.
        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
    }.also { intent ->
        context.startActivity(Intent.createChooser(intent, null))
    }
}

private fun tornarArquivoAcessivel(context: Context, novoArquivo: File): Uri {
    val photoURI: Uri =
        FileProvider.getUriForFile(
            context,
            "br.com.jcsecurity.jccenter.mobile.fileprovider",
            novoArquivo
        )
    context.grantUriPermission(
        "br.com.jcsecurity.jccenter.mobile.fileprovider",
        photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION
    )
    return photoURI
}

@Throws(IOException::class)
private fun criarArquivoDeImagem(
    context: Context,
    bitmap: Bitmap
): File {
    val diretorio = File(context.filesDir, "images")
    // The folder is created on first use. FileProvider.getUriForFile throws if this folder lies
    // outside the paths the provider exposes.
    if (!diretorio.exists()) diretorio.mkdirs()
    // The millisecond timestamp gives each shared image its own file name.
    val imagem = File(diretorio, "${System.currentTimeMillis()}.png")
    val out = FileOutputStream(imagem)
    // Quality 100 is passed, but PNG is lossless and ignores this value.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
    out.close()
    return imagem

}

@Throws(FileNotFoundException::class)
private fun uriToBitmap(context: Context, uriDaImagemRecebida: Uri): Bitmap {
    // use closes the stream after decoding. openInputStream throws FileNotFoundException when the
    // Uri cannot be opened.
    return context.contentResolver.openInputStream(uriDaImagemRecebida).use { stream ->
        BitmapFactory.decodeStream(stream)
    }
}
