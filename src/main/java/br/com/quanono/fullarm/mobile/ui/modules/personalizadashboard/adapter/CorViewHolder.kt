/*
 * Binds one colour item. It tints the image with the colour resource that getAtalhoColorRes gives
 * for the colour name, and passes that name to the caller's listener when the image is tapped.
 */
package br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.ui.modules.atalho.getAtalhoColorRes

class CorViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindView(
        cor: String,
        clickListener: (String) -> Unit
    ) {
        val imageView: AppCompatImageView = itemView
            .findViewById(R.id.item_seleciona_cor_imageView)

        ViewCompat.setBackgroundTintList(
            imageView,
            ContextCompat.getColorStateList(
                imageView.context,
                getAtalhoColorRes(cor)
            )
        )

        // The listener is set again on each bind, so a recycled holder reports only the colour it
        // is bound to now.
        imageView.setOnClickListener {
            clickListener(cor)
        }
    }
}
