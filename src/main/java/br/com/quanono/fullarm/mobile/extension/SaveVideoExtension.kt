/*
 * Copies a downloaded OkHttp response body into an MP4 file in the device gallery. From Android 10
 * the stream comes from a new MediaStore row under Movies. Before that a file is written in a
 * folder on external storage and registered in MediaStore only after the copy succeeds. Both paths
 * use salvaNaGaleria, which reads the body in chunks and closes both streams.
 */
package br.com.quanono.fullarm.mobile.extension

import android.content.ContentValues
import android.content.ContentValues.TAG
import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import br.com.quanono.fullarm.mobile.R
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Returns true only when the copy loop finished without an IOException and, from Android 10, the
 * gallery entry could be opened.
 */
fun salvaVideoNaGaleria(context: Context?, file: ResponseBody, fileName: String?): Boolean {
    val caminhoDaPasta = context?.getString(
        R.string.caminho_pasta_video, context.getString(R.string.app_name)
    )
    var foiSalvo = false

    try {
        if (SDK_INT >= Build.VERSION_CODES.Q) {
            // Despite its name, values is the output stream of the new gallery entry. It is null
            // when context is null or the insert failed.
            val values = dadosParaArmazenamento(context, caminhoDaPasta, fileName)
            foiSalvo = salvaNaGaleria(file, values) && values != null
        } else {
            val caminhoDoArquivo =
                File(Environment.getExternalStorageDirectory().toString() + File.separator + caminhoDaPasta)

            if (!caminhoDoArquivo.exists()) {
                caminhoDoArquivo.mkdirs()
            }

            val data = System.currentTimeMillis()
            val arquivo = File(
                caminhoDoArquivo, "${fileName?.replace(
                    "/", "_"
                )} $data.mp4"
            )
            foiSalvo = salvaNaGaleria(file, FileOutputStream(arquivo))

            // The file is registered by its absolute path only after a successful copy, so a
            // failed copy adds no gallery row.
            if (foiSalvo) {
                val values = ContentValues()
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
                values.put(MediaStore.Video.Media.DATA, arquivo.absolutePath)
                context?.contentResolver?.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values
                )
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return foiSalvo
}

private fun dadosParaArmazenamento(
    context: Context?, destino: String?, fileName: String?
): OutputStream? {
    val values = ContentValues().apply {
        put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        put(MediaStore.Video.Media.DISPLAY_NAME, "$fileName ${System.currentTimeMillis()}.mp4")
        put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/$destino")
        put(MediaStore.Video.Media.IS_PENDING, 0)
    }

    val collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
    val arquivo = context?.contentResolver?.insert(collection, values)

    return arquivo?.let { context?.contentResolver?.openOutputStream(it) }
}

private fun salvaNaGaleria(body: ResponseBody, outputStream: OutputStream?): Boolean {
    val inputStream: InputStream = body.byteStream()

    try {
        // Copies in 4096-byte chunks until read returns -1. With a null output stream the body is
        // still read in full and true is returned.
        val fileReader = ByteArray(4096)

        // OkHttp reports -1 here when the length is unknown, and the value is used only in the log
        // line.
        val fileSize = body.contentLength()
        var fileSizeDownloaded: Long = 0

        while (true) {
            val read = inputStream.read(fileReader)

            if (read == -1) {
                break
            }

            outputStream?.write(fileReader, 0, read)

            fileSizeDownloaded += read.toLong()

            Log.d(TAG, "file download: $fileSizeDownloaded of $fileSize")
        }

        return true
    } catch (e: IOException) {
        e.printStackTrace()
        return false
    } finally {
        inputStream.close()
        outputStream?.flush()
        outputStream?.close()
    }
}
