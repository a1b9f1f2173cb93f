/*
 * Adapter over two lists fixed at construction, pre-alarms and images. Both share one index range
 * and one click listener, and each row is bound through the MediaViewHolder.bindView overload for
 * its type.
 */
package br.com.quanono.fullarm.mobile.ui.modules.historico.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Imagem
import br.com.quanono.fullarm.mobile.modelo.historico.PreAlarme
import br.com.quanono.fullarm.mobile.ui.modules.historico.viewholder.MediaViewHolder

/**
 * Shows the pre-alarm clips first, then the images.
 */
class MediaAdapter(
    private val context: Context?,
    private val imagens: List<Imagem>,
    private val preAlarmes: List<PreAlarme>
) : RecyclerView.Adapter<MediaViewHolder>() {

    private var clickListener: ((PreAlarme?, Imagem?) -> Unit)? = null

    fun setClickListener(clickListener: (preAlarme: PreAlarme?, imagem: Imagem?) -> Unit) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        return MediaViewHolder(
            LayoutInflater.from(context ?: parent.context).inflate(R.layout.list_item_media, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // Both lists are vals that this class never replaces, so the count depends only on what
        // the lists hold.
        return preAlarmes.size + imagens.size
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        // Positions below the pre-alarm count go to pre-alarms, and the rest shift down. With 2
        // pre-alarms and 3 images, positions 2..4 become images 0..2.
        if (position < preAlarmes.size) {
            holder.bindView(preAlarmes[position], clickListener)
        } else {
            holder.bindView(imagens[position - preAlarmes.size], clickListener)
        }
    }
}
