/*
 * Lists chat messages sorted by server timestamp. A message whose id_origem equals the given
 * idOrigem uses the right-hand layout, and every other message uses the left one. Rows are drawn
 * by MensagemViewHolder, which receives the three callbacks the owner sets. These are lateinit, so
 * all three must be assigned before the first bind or it throws.
 */
package br.com.quanono.fullarm.mobile.ui.modules.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Imagem
import br.com.quanono.fullarm.mobile.modelo.chat.Extras
import br.com.quanono.fullarm.mobile.modelo.chat.Mensagem
import br.com.quanono.fullarm.mobile.ui.modules.chat.viewholder.BindDadoExtraListener
import br.com.quanono.fullarm.mobile.ui.modules.chat.viewholder.MensagemViewHolder

import com.google.android.exoplayer2.SimpleExoPlayer

class MensagensAdapter(
        private val idOrigem: Int
) : RecyclerView.Adapter<MensagemViewHolder>() {

    private val mensagens = mutableListOf<Mensagem>()
    lateinit var mostraImagem: (Imagem) -> Unit
    lateinit var audioIsPlaying: ((SimpleExoPlayer) -> Unit)
    lateinit var bindDadosExtras: (Extras, BindDadoExtraListener) -> Unit

    init {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged. They require
        // getItemId to give each message a distinct value.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : MensagemViewHolder {
        // viewType 2 means the message has the same origin as this user, as getItemViewType
        // decides; any other value uses the left layout.
        val layout = if (viewType == 2) R.layout.item_chat_direita else R.layout.item_chat_esquerda
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return MensagemViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        val mensagem = mensagens[position]
        return if (mensagem.id_origem == idOrigem) 2 else 1
    }

    override fun getItemId(position: Int): Long = mensagens[position].getItemId()

    override fun getItemCount(): Int = mensagens.size

    override fun onBindViewHolder(holder: MensagemViewHolder, position: Int) {
        val mensagem = mensagens[position]
        holder.bindView(mensagem, bindDadosExtras, mostraImagem, audioIsPlaying)
    }

    /**
     * Replaces the whole list, sorted by timestamp_servidor, and redraws every row, since a message
     * may sort before those shown or the new list may be shorter.
     */
    fun atualizaMensagens(mensagens: Collection<Mensagem>) {
        this.mensagens.clear()
        this.mensagens.addAll(mensagens.sortedBy { it.timestamp_servidor })
        notifyDataSetChanged()
    }
}
