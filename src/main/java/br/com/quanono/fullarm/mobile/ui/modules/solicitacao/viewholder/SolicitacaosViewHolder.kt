/*
 * Fills one list item from a Solicitacao: its icon drawable, its description resource and a click
 * on the item background that passes the request to the adapter's listener. bindView is the single
 * entry point and runs the three binders in a fixed order.
 */
package br.com.quanono.fullarm.mobile.ui.modules.solicitacao.viewholder

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Solicitacao

class SolicitacaosViewHolder(private val context: Context?,
                             itemView: View): RecyclerView.ViewHolder(itemView) {

    /**
     * Called on every bind, so a recycled view gets a new click listener and always forwards the
     * request it currently shows.
     */
    fun bindView(evento: Solicitacao,
                 itemClickLister: ((evento: Solicitacao) -> Unit)?) {
        bindIcone(evento)
        bindDescricao(evento)
        bindClick(evento, itemClickLister)
    }

    private fun bindClick(evento: Solicitacao,
                          itemClickLister: ((evento: Solicitacao) -> Unit)?) {
        itemView.findViewById<ConstraintLayout>(R.id.list_item_solicitacao_background).apply {
            setOnClickListener {
                // A null listener leaves the tap with no effect.
                itemClickLister?.invoke(evento)
            }
        }
    }

    private fun bindDescricao(evento: Solicitacao) {
        itemView.findViewById<AppCompatTextView>(R.id.list_item_solicitacao_descricao).apply {
            // descricao is a string resource id, so setText resolves it against the view's
            // resources.
            setText(evento.descricao)
        }
    }

    private fun bindIcone(evento: Solicitacao) {
        itemView.findViewById<AppCompatImageView>(R.id.list_item_solicitacao_status_imageView).apply {
            // With a null context the drawable is null, and setImageDrawable clears any icon left
            // over from a recycled item.
            val icone = context?.let { context ->
                ContextCompat.getDrawable(context, evento.icone)
            }
            setImageDrawable(icone)
        }
    }
}
