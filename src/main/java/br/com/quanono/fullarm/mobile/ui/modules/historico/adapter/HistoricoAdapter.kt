/*
 * Feeds a RecyclerView from one flat list of history entries in which some entries are day
 * headers. The same list also answers StickHeaderItemDecoration's questions through
 * StickyHeaderInterface. atualzaHistorico replaces the list whole, and getItemViewType chooses the
 * header or body layout for each entry. The sticky-header methods walk back from any position to
 * the nearest header, so the pinned header and the rows read the same data.
 */
package br.com.quanono.fullarm.mobile.ui.modules.historico.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.historico.Historico
import br.com.quanono.fullarm.mobile.ui.modules.historico.viewholder.HistoricoHeaderViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.historico.viewholder.HistoricoViewHolder

class HistoricoAdapter(
    private val context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StickyHeaderInterface {

    companion object {
        private const val CORPO = 0
        private const val HEADER = 1
    }

    private var clickListener: ((Historico) -> Unit)? = null
    /**
     * Only atualzaHistorico changes this list. Every position asked for by the RecyclerView and by
     * the decoration indexes into it.
     */
    private val historico: MutableList<Historico> = ArrayList()

    fun setClickListener(clickListener: (Historico) -> Unit) {
        this.clickListener = clickListener
    }

    fun atualzaHistorico(historico: List<Historico>) {
        // The old size is read before clear(), so the removal notice covers every row that was
        // there. For example, 5 old entries and 3 new ones give remove(0, 5) and then insert(0,
        // 3). An empty new list sends an insert of 0 rows, which changes nothing.
        val tamanhoDaListaAntiga = this.historico.size
        this.historico.clear()
        notifyItemRangeRemoved(0, tamanhoDaListaAntiga)
        this.historico.addAll(historico)
        notifyItemRangeInserted(0, historico.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == CORPO) {
            HistoricoViewHolder(
                context,
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_historico, parent, false)
            )
        } else {
            HistoricoHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_header_historico, parent, false)
            )
        }
    }

    // Header rows come from the server in the same list, with header set and the day in mensagem.
    override fun getItemViewType(position: Int): Int {
        return if (historico[position].header) HEADER else CORPO
    }

    override fun getItemCount(): Int {
        return historico.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HistoricoViewHolder) {
            // The current clickListener is handed over at bind time. It is still null if
            // setClickListener has not run yet.
            holder.bindView(historico[position], clickListener)
        }
        if (holder is HistoricoHeaderViewHolder) {
            holder.bindTitulo(historico[position].mensagem)
        }
    }

    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        // Walks back to the nearest header at or above the item. With headers at 0 and 4, item 6
        // gives 4. With no header above, the loop stops at 0 and returns it even when 0 is not a
        // header; the decoration filters that case with isHeader.
        var posicao = itemPosition
        while (posicao > 0 && !isHeader(posicao)) {
            posicao--
        }
        return posicao
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.item_header_historico
    }

    override fun bindHeaderData(header: View, headerPosition: Int) {
        // Wraps the view the decoration inflated in a new holder, so the pinned copy gets the same
        // title binding as the header rows.
        HistoricoHeaderViewHolder(header).bindTitulo(historico[headerPosition].mensagem)
    }

    override fun isHeader(itemPosition: Int): Boolean {
        // getOrNull turns out-of-range positions, including RecyclerView.NO_POSITION (-1), into
        // false instead of throwing.
        return historico.getOrNull(itemPosition)?.header ?: false
    }
}
