/*
 * Lists shortcuts with RecyclerView. A row's binding, click behaviour and mode come from
 * AtalhoViewHolder, the shared listener and tipo. atualizaAtalhos replaces the whole list.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Atalho
import br.com.quanono.fullarm.mobile.ui.modules.atalho.viewholder.AtalhoViewHolder

class ListaAtalhoAdapter(private val context: Context) :
    RecyclerView.Adapter<AtalhoViewHolder>() {

    /**
     * Passed unchanged to every bind. setTipoAtalho does not notify, so a new value only reaches
     * rows bound afterwards.
     */
    var tipo: Int = 0
    /**
     * Must be set before the first bind, or onBindViewHolder throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clickListener: (Acao, Atalho) -> Unit

    private val atalhos: MutableList<Atalho> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AtalhoViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_atalhos, parent, false)
        return AtalhoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return atalhos.size
    }

    override fun onBindViewHolder(holder: AtalhoViewHolder, position: Int) {
        val atalho = atalhos[position]
        holder.bindView(atalho, clickListener, tipo)
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list are
     * not seen. notifyDataSetChanged then rebinds every row.
     */
    fun atualizaAtalhos(atalhos: List<Atalho>) {
        this.atalhos.clear()
        this.atalhos.addAll(atalhos)
        notifyDataSetChanged()
    }

    fun setTipoAtalho(tipo: Int) {
        this.tipo = tipo
    }

    enum class Acao {
        EXECUTAR, EDITAR, EXCLUIR
    }
}
