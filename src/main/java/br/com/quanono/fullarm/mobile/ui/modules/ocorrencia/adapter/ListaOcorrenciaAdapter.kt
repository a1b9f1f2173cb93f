/*
 * Feeds occurrences to a RecyclerView from a private list, inflating item_ocorrencia for each new
 * row and binding the item at each position through the holder; atualizaLista replaces the whole
 * list.
 */
package br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia
import br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.viewholder.OcorrenciaViewHolder

class ListaOcorrenciaAdapter :
    RecyclerView.Adapter<OcorrenciaViewHolder>() {

    private val listaDeOcorrencia: MutableList<Ocorrencia> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OcorrenciaViewHolder {
        val viewCriada = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.item_ocorrencia,
                parent,
                false
            )
        return OcorrenciaViewHolder(viewCriada)
    }

    override fun getItemCount() = listaDeOcorrencia.size

    override fun onBindViewHolder(holder: OcorrenciaViewHolder, posicao: Int) {
        holder.bindView(listaDeOcorrencia[posicao])
    }

    fun atualizaLista(novaListaDeOcorrencia: List<Ocorrencia>) {
        // itemCount reads the list size, so here it is the old count and after addAll it is the
        // new one; e.g. 4 old and 2 new items give removed(0,4) then inserted(0,2).
        notifyItemRangeRemoved(0, itemCount)
        listaDeOcorrencia.clear()
        listaDeOcorrencia.addAll(novaListaDeOcorrencia)
        notifyItemRangeInserted(0, itemCount)
    }
}
