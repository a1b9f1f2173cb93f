/*
 * Exposes the stored background image for one dashboard id, read and written through
 * SaveImageHelper.
 */
package br.com.quanono.fullarm.mobile.repository

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.helper.SaveImageHelper

class DashboardConfigRepository(
    private val id: Int,
    private val saveImageHelper: SaveImageHelper
) {

    val imagemDeFundo = MutableLiveData<Bitmap>()

    fun atualizaImagem() {
        imagemDeFundo.postValue(saveImageHelper.buscaImagemInternamente(id))
    }

    fun salvaImagem(bitmap: Bitmap?) {
        // Reloading after saving makes observers receive what the helper now holds for this id.
        saveImageHelper.salvarImagemInternamente(bitmap, id)
        atualizaImagem()
    }
}
