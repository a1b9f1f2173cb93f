/*
 * Binds a media cell to either a pre-alarm or a stored image: each bindView overload sets the play
 * button's visibility and a click that reports the bound item, then bindImagem loads a URL into
 * the cell's image view.
 */
package br.com.quanono.fullarm.mobile.ui.modules.historico.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.toImageUrl
import br.com.quanono.fullarm.mobile.modelo.Imagem
import br.com.quanono.fullarm.mobile.modelo.historico.PreAlarme
import br.com.quanono.fullarm.mobile.ui.imagem.glide.carregaImagem

class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindView(
        preAlarme: PreAlarme,
        clickListener: ((PreAlarme?, Imagem?) -> Unit)?
    ) {
        with(itemView) {

            // Pre-alarms show the play button and load their thumb. The click passes a null image,
            // so the listener tells the two cases apart by which argument is non-null.
            findViewById<AppCompatImageButton>(R.id.list_item_media_play).visibility = View.VISIBLE
            setOnClickListener { clickListener?.invoke(preAlarme, null) }

            bindImagem(preAlarme.thumb)
        }
    }

    fun bindView(
        imagem: Imagem,
        clickListener: ((PreAlarme?, Imagem?) -> Unit)?
    ) {
        with(itemView) {

            findViewById<AppCompatImageButton>(R.id.list_item_media_play).visibility = View.GONE
            setOnClickListener { clickListener?.invoke(null, imagem) }

            bindImagem(imagem.nome.toImageUrl(imagem.versao))
        }
    }

    private fun bindImagem(url: String) {
        // Any Exception from the view lookup or the image load is caught and dropped, so binding
        // goes on.
        try {
            with(itemView.findViewById<AppCompatImageView>(R.id.list_item_media_imageView)) {
                carregaImagem(context, url, this)
            }

        } catch (_: Exception) {
        }
    }
}
