/*
 * Lists action groups in a RecyclerView, where each row shows the group's descricao and reports
 * taps through a single callback. atualizaGruposDeAcoes replaces the whole list. onBindViewHolder
 * passes clickListener to every holder, and the holder calls it with the bound GrupoAcao and one
 * of the codes EDITAR, SELECIONAR or DELETAR. clickListener is lateinit and must be assigned
 * before any row is bound.
 */
package br.com.quanono.fullarm.mobile.ui.modules.grupoacao.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.forcaIcones
import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao

/**
 * These codes are the second argument of clickListener; SELECIONAR comes from a tap on the row
 * itself, and the other two come from the options popup.
 */
const val EDITAR = 0
const val SELECIONAR  = 1
const val DELETAR    = 2

class ListaGrupoAcoesAdapter(private val context: Context ) :
    RecyclerView.Adapter<ListaGrupoAcoesAdapter.AcoesViewHolder>() {
    lateinit var clickListener: ((GrupoAcao, Int) -> Unit)
    /**
     * Private backing list; only atualizaGruposDeAcoes changes it, so every change goes through
     * its full refresh.
     */
    private val gruposDeAcoes: MutableList<GrupoAcao> = mutableListOf()

    // --------------------------------------------------------------------------------------------
    // region | Implementation RecyclerView.Adapter<AcoesViewHolder>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AcoesViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_grupo_acao, parent, false)
        return AcoesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return gruposDeAcoes.size
    }

    override fun onBindViewHolder(holder: AcoesViewHolder, position: Int) {
        val acao = gruposDeAcoes[position]
        holder.bindView(acao, clickListener)
    }

    // endregion

    // --------------------------------------------------------------------------------------------
    // region | Implementation

    fun atualizaGruposDeAcoes(acoes: List<GrupoAcao>) {
        // Atualiza a lista.
        gruposDeAcoes.clear()
        gruposDeAcoes.addAll(acoes)
        // The list is replaced without any per-item diff, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    // endregion

    class AcoesViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private lateinit var acao: GrupoAcao
        private lateinit var clickListener: (GrupoAcao, Int) -> Unit

        fun bindView(grupoAcao: GrupoAcao, clickListener: (GrupoAcao, Int) -> Unit) {
            this.acao = grupoAcao
            this.clickListener = clickListener

            configuraDescricao()
            configuraClick()
        }

        // ----------------------------------------------------------------------------------------
        // region | configura view

        private fun configuraClick() {
            // Both listeners are set on every bind and read the acao field only when they fire, so
            // they act on the group most recently bound to this holder.
            val buttonMore = itemView.findViewById<AppCompatImageView>(R.id.item_grupo_acao_opcoes)
            buttonMore.setOnClickListener {
                val popup = PopupMenu(it.context, it)
                popup.menuInflater.inflate(
                    R.menu.menu_editar_excluir,
                    popup.menu
                )
                // Only the edit and delete items invoke the callback, and any other menu id is
                // ignored; returning false reports the click as not consumed.
                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.menu_editar -> clickListener.invoke(acao, EDITAR)
                        R.id.menu_excluir -> clickListener.invoke(acao, DELETAR)
                    }
                    false
                }
                popup.forcaIcones()
                popup.show()
            }

            itemView.setOnClickListener {
                clickListener.invoke(acao, SELECIONAR)
            }
        }

        private fun configuraDescricao() {
            val textView = itemView.findViewById<TextView>(R.id.item_grupo_acao_descricao)
            // descricao is shown as it is, with no format string chosen by command type.
            textView.text = acao.descricao
        }

        // endregion
    }
}
