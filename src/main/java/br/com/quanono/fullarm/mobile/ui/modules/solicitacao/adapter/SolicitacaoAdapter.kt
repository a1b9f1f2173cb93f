/*
 * Shows a list of Solicitacao items in a RecyclerView. atualizaSolicitacoes replaces the whole
 * list and redraws every row. Each row is inflated from list_item_solicitacoes and bound to its
 * item and the current click callback.
 */
package br.com.quanono.fullarm.mobile.ui.modules.solicitacao.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Solicitacao
import br.com.quanono.fullarm.mobile.ui.modules.solicitacao.viewholder.SolicitacaosViewHolder

class SolicitacaoAdapter(private val context: Context?) :
        RecyclerView.Adapter<SolicitacaosViewHolder>() {

    /**
     * Read at bind time, so a change reaches only rows bound afterwards.
     */
    var itemClickLister : ((Solicitacao) -> Unit)? = null

    private val eventos = ArrayList<Solicitacao>()

    fun atualizaSolicitacoes(eventos: List<Solicitacao>) {
        // Copies into the adapter's own list, so later changes to the caller's list show only
        // after another call.
        this.eventos.clear()
        this.eventos.addAll(eventos)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SolicitacaosViewHolder {
        val inflater = LayoutInflater.from(context).inflate(R.layout.list_item_solicitacoes, parent, false)
        return SolicitacaosViewHolder(context, inflater)
    }

    override fun getItemCount(): Int {
        return eventos.size
    }

    override fun onBindViewHolder(holder: SolicitacaosViewHolder, position: Int) {
        holder.bindView(eventos[position], itemClickLister)
    }

}
