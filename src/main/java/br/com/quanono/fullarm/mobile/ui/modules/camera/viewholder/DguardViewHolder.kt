/*
 * Binds one camera row: it loads the thumbnail through carregaImagem, sets the description, and
 * reports taps anywhere on the row as the row's adapter position.
 */
package br.com.quanono.fullarm.mobile.ui.modules.camera.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.camera.CameraDguard
import br.com.quanono.fullarm.mobile.ui.imagem.glide.carregaImagem

class DguardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bindView(camera: CameraDguard, itemClick: (Int) -> Unit) {
        itemView.findViewById<AppCompatImageView>(R.id.item_dguard_imageView)
            .context
            .carregaImagem(camera.thumb, itemView.findViewById(R.id.item_dguard_imageView))
        itemView.findViewById<AppCompatTextView>(R.id.item_dguard_descricao).text =
            camera.descricao


        // The callback arrives with each bind, so the listener is replaced every time and
        // adapterPosition is read when the row is tapped.
        itemView.setOnClickListener {
            itemClick(adapterPosition)
        }
    }
}
