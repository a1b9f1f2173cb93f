/*
 * Binds one icon key to a tile in the icon picker: it shows the matching drawable and hands the
 * key back on a tap.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.ui.modules.atalho.getAtalhoDrawableRes

class IconeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bindView(icone: String, clickListener: (String) -> Unit) {
        val iv = itemView.findViewById<AppCompatImageView>(R.id.item_seleciona_icone_imageView)
        // An unknown key still shows an image, because getAtalhoDrawableRes falls back to
        // ic_lampada.
        iv.setImageDrawable(ContextCompat.getDrawable(iv.context, getAtalhoDrawableRes(icone)))
        // The listener is reset on every bind, so recycled tiles report their current icon.
        iv.setOnClickListener {
            clickListener(icone)
        }
    }
}
