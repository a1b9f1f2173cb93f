/*
 * Feeds LembreteArme items to a RecyclerView. atualizaLembretes replaces the whole list with a
 * copy sorted by data. Each row is inflated from item_lembrete_arme and bound through
 * LembreteArmeViewHolder with the current clickListener.
 */
package br.com.quanono.fullarm.mobile.ui.modules.lembrete.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.lembrete.LembreteArme
import br.com.quanono.fullarm.mobile.ui.modules.lembrete.viewholder.LembreteArmeViewHolder

class ListaLembretesAdapter(private val context: Context) :
    RecyclerView.Adapter<LembreteArmeViewHolder>() {

    /**
     * Handed to each row as it binds, so a new value reaches a row only on its next bind.
     */
    var clickListener: ((LembreteArme, ProgressBar, Int) -> Unit)? = null

    private val lembretes = mutableListOf<LembreteArme>()

    /**
     * The caller's list is copied, not kept; sortedBy is stable, so equal dates keep their input
     * order, and notifyDataSetChanged rebinds every row.
     */
    fun atualizaLembretes(lembretes: List<LembreteArme>) {
        this.lembretes.clear()
        this.lembretes.addAll(lembretes.sortedBy { it.data })
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LembreteArmeViewHolder {
        return LayoutInflater.from(context)
            .inflate(R.layout.item_lembrete_arme, parent, false)
            .let { LembreteArmeViewHolder(it) }
    }

    override fun getItemCount(): Int {
        return lembretes.size
    }

    override fun onBindViewHolder(holder: LembreteArmeViewHolder, position: Int) {
        holder.bindView(lembretes[position], clickListener)
    }


}
