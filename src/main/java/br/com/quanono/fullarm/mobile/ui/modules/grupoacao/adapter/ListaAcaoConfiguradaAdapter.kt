/*
 * Backs a RecyclerView of the actions chosen for a group, holding them in acoes and showing each
 * as a text line with a remove button. The caller fills the list with atualizaLista, grows it with
 * adicionaAcao and shrinks it with removeAcao, which also collects the nonzero ids of removed
 * actions in excluir. clickListener must be assigned before the first bind, because
 * onBindViewHolder hands it to every holder, and a holder calls it with its row's adapter position
 * when its remove button is tapped.
 */
package br.com.quanono.fullarm.mobile.ui.modules.grupoacao.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.grupoacao.Acao

class ListaAcaoConfiguradaAdapter(private val context: Context) :
    RecyclerView.Adapter<ListaAcaoConfiguradaAdapter.AcoesViewHolder>() {
    /**
     * Receives the adapter position of the row whose remove button was tapped; it is lateinit, so
     * binding a row before it is set throws.
     */
    lateinit var clickListener: ((Int) -> Unit)
    val acoes = mutableListOf<Acao>()
    /**
     * Nothing here clears this list: atualizaLista leaves it untouched, and actions with id 0 are
     * never added.
     */
    val excluir = mutableListOf<Int>()

    // --------------------------------------------------------------------------------------------
    // region | Implementation RecyclerView.Adapter<AcoesViewHolder>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AcoesViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_grupo_acao_selecionado, parent, false)
        return AcoesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return acoes.size
    }

    override fun onBindViewHolder(holder: AcoesViewHolder, position: Int) {
        val acao = acoes[position]
        holder.bindView(acao, clickListener)
    }

    // endregion

    // --------------------------------------------------------------------------------------------
    // region | Implementation

    fun adicionaAcao(acao: Acao) {
        // Atualiza lista.
        acoes.add(acao)
        // The item is appended, so its index is the new size minus one; adding to a list of 3
        // items notifies position 3.
        notifyItemInserted(acoes.size - 1)
    }

    /**
     * Expects posicao in 0 until acoes.size; the id is read before removeAt, since after removal
     * that index holds the next item or is out of range.
     */
    fun removeAcao(posicao: Int) {
        // Guarda o id excluido (id 0 indica ação ainda não salva).
        if (acoes[posicao].id != 0) {
            excluir.add(acoes[posicao].id)
        }
        // Remove o item da lista.
        acoes.removeAt(posicao)
        notifyItemRemoved(posicao)
    }

    fun atualizaLista(acoes: List<Acao>) {
        // Atualiza a lista.
        this.acoes.clear()
        this.acoes.addAll(acoes)
        notifyDataSetChanged()
    }

    // endregion

    class AcoesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private lateinit var acao: Acao
        private lateinit var clickListener: (Int) -> Unit

        fun bindView(grupoAcao: Acao, clickListener: (Int) -> Unit) {
            this.acao = grupoAcao
            this.clickListener = clickListener

            configuraDescricao()
            configuraClick()
        }

        // ----------------------------------------------------------------------------------------
        // region | configura view

        private fun configuraClick() {
            // The listener is set again on every bind, and adapterPosition is read at tap time, so
            // it gives the row's current index even after earlier insertions or removals.
            itemView.findViewById<AppCompatImageButton>(R.id.item_grupo_acao_selecionado_remover)
                .setOnClickListener {
                    // Exclui ação.
                    clickListener.invoke(adapterPosition)
                }
        }

        private fun configuraDescricao() {
            val textView = itemView.findViewById<TextView>(R.id.item_grupo_acao_selecionado_descricao)
            // Texto conforme o tipo de comando da ação.
            textView.text =
                textView.context.getString(
                    when (acao.tipoComando) {
                        // Each command code picks a format string that receives descricao as its
                        // argument; codes 47 and 5 share one resource, as do 48 and 6, and any
                        // unlisted code falls back to R.string.desconhecida.
                        4 -> R.string.armar_stay_
                        1 -> R.string.armar_
                        2 -> R.string.desarmar_
                        47 -> R.string.ativar_
                        48 -> R.string.desativar_
                        5 -> R.string.ativar_
                        6 -> R.string.desativar_
                        10 -> R.string.fechar_
                        9 -> R.string.abrir_
                        else -> R.string.desconhecida
                    }, acao.descricao
                )
        }

        // endregion
    }

}
