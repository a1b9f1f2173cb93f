/*
 * Feeds occurrence details to a RecyclerView from a private list, inflating
 * item_detalhe_ocorrencia for each new row and letting the holder bind the item at each position;
 * atualizarLista swaps in a whole new list.
 */
package br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.DetalhesOcorrencia
import br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.viewholder.DetalheOcorrenciaViewHolder

class ListaDetalhesOcorrenciaAdapter :
    RecyclerView.Adapter<DetalheOcorrenciaViewHolder>() {

    private val listaOcorrencia = mutableListOf<DetalhesOcorrencia>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetalheOcorrenciaViewHolder {
        val viewCriada = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.item_detalhe_ocorrencia,
                parent,
                false
            )
        return DetalheOcorrenciaViewHolder(viewCriada)
    }

    override fun getItemCount() = listaOcorrencia.size

    override fun onBindViewHolder(holder: DetalheOcorrenciaViewHolder, position: Int) {
        holder.bindView(listaOcorrencia[position])
    }

    /**
     * The old size is read before the clear, so the removal covers every old row; e.g. 3 old and 5
     * new items give removed(0,3) then inserted(0,5). Later changes to novaLista do not reach the
     * adapter, because its elements are added to the internal list.
     */
    fun atualizarLista(novaLista: List<DetalhesOcorrencia>) {
        notifyItemRangeRemoved(0, listaOcorrencia.size)
        listaOcorrencia.clear()
        listaOcorrencia.addAll(novaLista)
        notifyItemRangeInserted(0, novaLista.size)
    }
}
