/*
 * Binds one color key to a swatch in the color picker: the swatch is tinted with that color, and a
 * tap hands the key back to the caller.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.ui.modules.atalho.getAtalhoColorRes

class CorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bindView(cor: String, clickListener: (String) -> Unit) {
        val iv = itemView.findViewById<AppCompatImageView>(R.id.item_seleciona_cor_imageView)
        // The background is tinted rather than replaced, so the layout's drawable keeps its shape;
        // an unknown key is tinted atalho_dark.
        ViewCompat.setBackgroundTintList(iv, ContextCompat.getColorStateList(iv.context, getAtalhoColorRes(cor)))
        // Each bind replaces the listener, so a recycled holder reports its current key.
        iv.setOnClickListener {
            clickListener(cor)
        }
    }
}
