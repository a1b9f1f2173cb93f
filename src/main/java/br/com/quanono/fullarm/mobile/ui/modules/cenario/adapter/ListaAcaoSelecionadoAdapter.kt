/*
 * Shows the actions picked for a scenario as a list whose rows report edits and removals through
 * clickListener. Callers add, rename and remove items with the mutating methods. These find rows
 * by id or by id_grupo and notify only the affected position.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cenario.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao

class ListaAcaoSelecionadoAdapter(
        private val context: Context
) : RecyclerView.Adapter<ListaAcaoSelecionadoAdapter.AcoesViewHolder>() {

    /**
     * Must be assigned before the first bind, or onBindViewHolder throws because the property is
     * lateinit.
     */
    lateinit var clickListener: (Int, GrupoAcao) -> Unit
    val gruposDeAcoes = mutableListOf<GrupoAcao>()
    /**
     * Collects the ids of items matched through a group on removal; nothing here clears it.
     */
    val excluir = mutableListOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AcoesViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(
                R.layout.item_grupo_acao_selecionado,
                parent,
                false
        )
        return AcoesViewHolder(view)
    }

    override fun getItemCount(): Int = gruposDeAcoes.size

    override fun onBindViewHolder(holder: AcoesViewHolder, position: Int) {
        val acao = gruposDeAcoes[position]
        holder.bindView(acao, clickListener)
    }

    fun adicionaAcao(acao: GrupoAcao) {
        // Adding is skipped when any item has the same id or an id_grupo equal to the new id. A
        // null id_grupo counts as -1, so an item with id_grupo 5 blocks adding an action with id
        // 5.
        gruposDeAcoes.any {
            it.id == acao.id || (it.id_grupo ?: -1) == acao.id
        }.let { existe ->
            if (!existe) {
                gruposDeAcoes.add(acao)
                notifyItemInserted(gruposDeAcoes.size - 1)
            }
        }
    }

    fun alteraAca(acao: GrupoAcao) {
        var index: Int? = null

        // Grouped items match acao.id against their id_grupo, and other items against their id;
        // when several match, the last index wins.
        gruposDeAcoes.forEachIndexed { i: Int, it: GrupoAcao ->
            when (it.id_grupo != null) {
                true -> if (it.id_grupo == acao.id) index = i
                else -> if (it.id == acao.id) index = i
            }
        }

        index?.let {
            gruposDeAcoes[it].descricao = acao.descricao
            notifyItemChanged(it)
        }
    }

    fun removeAcao(acao: GrupoAcao) {
        var index: Int? = null
        gruposDeAcoes.forEachIndexed { i: Int, it: GrupoAcao ->
            when (acao.id_grupo != null) {
                true -> if (it.id_grupo == acao.id_grupo) {
                    index = i
                    excluir.add(it.id)
                }
                else -> if (it.id == acao.id) index = i
            }
        }
        index?.let {
            gruposDeAcoes.removeAt(it)
            notifyItemRemoved(it)
        }
    }

    class AcoesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private lateinit var acao: GrupoAcao
        private lateinit var clickListener: (Int, GrupoAcao) -> Unit

        /**
         * Stores the item and the listener first, because configuraDescricao reads acao right
         * away.
         */
        fun bindView(grupoAcao: GrupoAcao, clickListener: (Int, GrupoAcao) -> Unit) {
            acao = grupoAcao
            this.clickListener = clickListener
            configuraDescricao()
            configuraClick()
        }

        private fun configuraClick() {
            // The remove button reports REMOVER and a tap elsewhere on the row reports EDITAR,
            // both with the bound item.
            itemView.findViewById<AppCompatImageButton>(R.id.item_grupo_acao_selecionado_remover).setOnClickListener {
                clickListener.invoke(REMOVER, acao)
            }
            itemView.setOnClickListener { clickListener.invoke(EDITAR, acao) }
        }

        private fun configuraDescricao() {
            itemView.findViewById<TextView>(R.id.item_grupo_acao_selecionado_descricao).setText(acao.descricao)
        }
    }
}
