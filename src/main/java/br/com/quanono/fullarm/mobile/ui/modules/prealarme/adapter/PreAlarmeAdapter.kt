/*
 * Feeds a RecyclerView with a flat list of pre-alarms in which some entries are flagged as
 * headers, and gives the sticky-header item decoration the data it needs. Each entry's header flag
 * picks the view type, and the matching view holder binds either the pre-alarm with the click
 * callback or the header title. For the pinned header, the decoration asks which header governs a
 * position, then has that header's message text parsed as a date to fill the header's date fields.
 */
package br.com.quanono.fullarm.mobile.ui.modules.prealarme.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.converteParaDate
import br.com.quanono.fullarm.mobile.extension.formataDataComDiaMesAno
import br.com.quanono.fullarm.mobile.extension.getDiaDaSemana
import br.com.quanono.fullarm.mobile.modelo.PreAlarme
import br.com.quanono.fullarm.mobile.ui.modules.historico.adapter.StickyHeaderInterface
import br.com.quanono.fullarm.mobile.ui.modules.prealarme.viewholder.PreAlarmeHeaderViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.prealarme.viewholder.PreAlarmeViewHolder

class PreAlarmeAdapter(
    private val context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StickyHeaderInterface {

    companion object {
        private const val CORPO = 0
        private const val HEADER = 1
    }


    var clickListener: ((PreAlarme, Boolean) -> Unit)? = null
    val preAlarmes: MutableList<PreAlarme> = ArrayList()

    /**
     * Replaces the whole list: removal of the old count is announced before the new entries are
     * announced, so each notification matches the list contents at that moment.
     */
    fun atualzaPreAlarmes(preAlarmes: List<PreAlarme>){
        val tamanhoDaListaAntiga = this.preAlarmes.size
        this.preAlarmes.clear()
        notifyItemRangeRemoved(0, tamanhoDaListaAntiga)
        this.preAlarmes.addAll(preAlarmes)
        notifyItemRangeInserted(0, preAlarmes.size)
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.item_header_pre_alarme
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        val view : View
        if (viewType == CORPO) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_pre_alarme,parent,false)
            viewHolder = PreAlarmeViewHolder(context,view)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_header_pre_alarme,parent,false)
            viewHolder = PreAlarmeHeaderViewHolder(view)
        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        return if (preAlarmes[position].header) HEADER else CORPO
    }

    override fun getItemCount(): Int {
        return preAlarmes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == CORPO) {
            (holder as PreAlarmeViewHolder).bindView(preAlarmes[position],clickListener)
        }
        if (holder.itemViewType == HEADER) {
            (holder as PreAlarmeHeaderViewHolder).bindTitulo(preAlarmes[position].mensagem)
        }
    }

    /**
     * Walks backward from the item until it meets a header; with headers at 0 and 3, item 2 yields
     * 0 and item 4 yields 3. If no header is found down to position 0, it returns 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {

        var headerPosition = 0
        var currentPosition = itemPosition
        do {
            if (isHeader(currentPosition)) {
                headerPosition = currentPosition
                break
            }
            currentPosition--
        } while (currentPosition >= 0)
        return headerPosition
    }


    /**
     * The header's message is parsed as a date for both the weekday and the full date; when
     * parsing yields null, both text views are set to null.
     */
    override fun bindHeaderData(header: View, headerPosition: Int) {
        header.findViewById<TextView>(R.id.item_header_pre_alarme_dia_semana).let { diaSemana ->
            diaSemana.text =
                preAlarmes[headerPosition].mensagem.converteParaDate()?.let { it.getDiaDaSemana(diaSemana.context) }
        }
        header.findViewById<TextView>(R.id.item_header_pre_alarme_data).text =
            preAlarmes[headerPosition].mensagem.converteParaDate()?.let { it.formataDataComDiaMesAno() }
    }


    /**
     * getOrNull turns an out-of-range position into false instead of throwing.
     */
    override fun isHeader(itemPosition: Int): Boolean {
        return preAlarmes.getOrNull(itemPosition)?.header ?: false
    }
}
