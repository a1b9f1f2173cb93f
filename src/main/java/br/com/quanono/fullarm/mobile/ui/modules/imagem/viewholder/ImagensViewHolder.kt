/*
 * Binds one Imagem to a list row: a URL built from nome and versao is loaded into the row's
 * ImageView by carregaImagem, and taps on that view go to an optional callback.
 */
package br.com.quanono.fullarm.mobile.ui.modules.imagem.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.toImageUrl
import br.com.quanono.fullarm.mobile.modelo.Imagem
import br.com.quanono.fullarm.mobile.ui.imagem.glide.carregaImagem

class ImagensViewHolder(private val context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    fun bindView(imagem: Imagem, clickListener: ((Int) -> Unit)? = null) {
        val url = imagem.nome.toImageUrl(imagem.versao)
        carregaImagem(context, url, itemView.findViewById(R.id.list_item_imagens_imageView))
        // adapterPosition is read when the tap happens, so the callback gets the row's current
        // position rather than the one at bind time.
        itemView.findViewById<ImageView>(R.id.list_item_imagens_imageView)
            .setOnClickListener { clickListener?.invoke(adapterPosition) }
    }

}
