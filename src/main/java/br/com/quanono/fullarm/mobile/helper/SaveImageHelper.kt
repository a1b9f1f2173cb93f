/*
 * Saves and reloads per-id dashboard background bitmaps in the app's private imageDir, with both
 * methods using the name fundo_dashboard_<id>.jpg. A null bitmap deletes the stored file, and a
 * missing file loads as null.
 */
package br.com.quanono.fullarm.mobile.helper

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class SaveImageHelper(context: Context) {

    /**
     * MODE_PRIVATE keeps this directory, created on first call, readable only by this app.
     */
    private val directory: File = ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE)

    fun salvarImagemInternamente(bitmap: Bitmap?, id: Int) {
        var fos: FileOutputStream? = null
        val file = File(directory, "fundo_dashboard_$id.jpg")


        try {
            fos = FileOutputStream(file)
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            } else {
                // Opening the stream already created an empty file, so deleting it leaves no
                // zero-byte image behind.
                excluiImage(file)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    private fun excluiImage(file: File) {
        if (file.exists()) file.delete()
    }

    fun buscaImagemInternamente(id: Int): Bitmap? {
        try {
            val pathTeste = directory.absolutePath
            val f = File(pathTeste, "fundo_dashboard_$id.jpg")
            // use closes the stream even if decoding throws; decodeStream returns null for
            // undecodable data.
            return FileInputStream(f).use { BitmapFactory.decodeStream(it) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return null
    }
}
