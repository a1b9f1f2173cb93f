/*
 * Binds one pre-alarm row: bindView loads the thumbnail, writes the time of day and wires the play
 * and download buttons, in that order. Every step looks up its view by id again on each bind. The
 * row's buttons report back through a single callback whose Boolean tells which button was
 * pressed.
 */
package br.com.quanono.fullarm.mobile.ui.modules.prealarme.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.converteParaDate
import br.com.quanono.fullarm.mobile.extension.formataParaHoraMinutoSegundo
import br.com.quanono.fullarm.mobile.modelo.PreAlarme
import br.com.quanono.fullarm.mobile.ui.imagem.glide.carregaImagem

/**
 * The context is nullable; with a null context the thumbnail is simply not loaded, while text and
 * clicks still work.
 */
class PreAlarmeViewHolder(private val context: Context?, itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The listener may be null; then both buttons get handlers that do nothing when tapped.
     */
    fun bindView(preAlarme: PreAlarme, clickListener: ((preAlarme: PreAlarme, baixar: Boolean) -> Unit)?) {
        carregaImagem(preAlarme)
        configuraTexto(preAlarme)
        configuraClicks(clickListener, preAlarme)
    }

    private fun carregaImagem(preAlarme: PreAlarme) {
        context?.carregaImagem(
            preAlarme.thumb,
            itemView.findViewById<ImageView>(R.id.list_item_pre_alarme_imageView)
        )
    }

    private fun configuraTexto(preAlarme: PreAlarme) {
        // Only hour, minute and second are shown here; the date itself is shown by the section
        // header.
        itemView.findViewById<TextView>(R.id.list_item_pre_alarme_textView).text =
            preAlarme.data.converteParaDate()?.formataParaHoraMinutoSegundo()
    }

    // false: reproduzir, true: baixar
    private fun configuraClicks(clickListener: ((preAlarme: PreAlarme, baixar: Boolean) -> Unit)?, preAlarme: PreAlarme) {
        // Listeners are replaced on every bind, so a recycled row always reports the PreAlarme it
        // was last bound to.
        itemView.findViewById<AppCompatImageButton>(R.id.list_item_pre_alarme_play).setOnClickListener {
            clickListener?.invoke(preAlarme, false)
        }
        itemView.findViewById<AppCompatImageButton>(R.id.list_item_pre_alarme_baixar).setOnClickListener {
            clickListener?.invoke(preAlarme, true)
        }
    }
}
