/*
 * Shows a list of Cenario items in a RecyclerView. The adapter keeps its own copy of the list,
 * inflates item_cenario rows and has each CenariosViewHolder fill in the row's title, background,
 * status text, alert icon and options menu. The owner must set clickListener before any row is
 * bound, because onBindViewHolder hands it to every holder. The row menu then calls it with the
 * chosen Cenario and true for delete or false for edit. atualizaCenarios replaces the whole list
 * and redraws every row.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cenario.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.fastFadeInFadeOut
import br.com.quanono.fullarm.mobile.extension.forcaIcones
import br.com.quanono.fullarm.mobile.extension.formataTextoComHtml
import br.com.quanono.fullarm.mobile.modelo.Cenario

class ListaCenarioAdapter(private val context: Context?) :
    RecyclerView.Adapter<ListaCenarioAdapter.CenariosViewHolder>() {

    /**
     * The adapter's own list: atualizaCenarios copies the caller's elements in, so later changes
     * to the caller's list are not seen until atualizaCenarios runs again.
     */
    private val cenarios = ArrayList<Cenario>()

    /**
     * lateinit, so reading it in onBindViewHolder before it is assigned throws
     * UninitializedPropertyAccessException; it must be set before the first row binds.
     */
    lateinit var clickListener: (Cenario, Boolean) -> Unit

    /**
     * Clearing before adding means rows are never duplicated, and an empty list leaves zero rows;
     * notifyDataSetChanged redraws every row instead of working out which ones changed.
     */
    fun atualizaCenarios(cenarios: List<Cenario>) {
        this.cenarios.clear()
        this.cenarios.addAll(cenarios)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CenariosViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_cenario, parent, false)

        return CenariosViewHolder(view)
    }

    override fun getItemCount(): Int {
        return cenarios.size
    }

    override fun onBindViewHolder(holder: CenariosViewHolder, position: Int) {
        val cenario = cenarios[position]
        holder.bindView(cenario, clickListener)
    }

    class CenariosViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView(cenario: Cenario, clickListener: (Cenario, Boolean) -> Unit) {
            configuraDescricao(cenario)
            configuraBackground(cenario)
            configuraStatus(cenario)
            configuraClick(clickListener, cenario)
            mostraAlerta(cenario)
        }

        /**
         * Rows are recycled, so the else branch must stop any animation and hide an icon left over
         * from a row whose possui_grupo_sem_acoes was true.
         */
        private fun mostraAlerta(cenario: Cenario) {
            val alerta = itemView.findViewById<AppCompatImageView>(R.id.item_cenario_alerta)

            if (cenario.possui_grupo_sem_acoes) {
                alerta.visibility = View.VISIBLE
                alerta.fastFadeInFadeOut()
            } else {
                alerta.clearAnimation()
                alerta.visibility = View.GONE
            }
        }

        /**
         * A new PopupMenu is built on each tap of the options icon; menu_editar calls
         * clickListener(cenario, false), menu_excluir calls clickListener(cenario, true), and any
         * other item id does nothing.
         */
        private fun configuraClick(clickListener: (Cenario, Boolean) -> Unit, cenario: Cenario) {
            val opcoes = itemView.findViewById<AppCompatImageView>(R.id.item_cenario_opcoes)
            opcoes.setOnClickListener { button ->
                val menu = PopupMenu(opcoes.context, button)
                menu.menuInflater.inflate(R.menu.menu_editar_excluir, menu.menu)
                menu.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.menu_editar -> clickListener(cenario, false)
                        R.id.menu_excluir -> clickListener(cenario, true)
                    }
                    // Returning false tells PopupMenu the item click was not consumed.
                    false
                }
                menu.forcaIcones()
                menu.show()
            }
        }

        private fun configuraStatus(cenario: Cenario) {
            val status = itemView.findViewById<TextView>(R.id.item_cenario_status)
            // The same ativo flag also picks the green or grey background in configuraBackground,
            // so the status text and the colour always agree.
            status.text = status.context.getString(if (cenario.ativo) R.string.habilitado else R.string.desabilitado)
        }

        private fun configuraDescricao(cenario: Cenario) {
            val descricao = itemView.findViewById<TextView>(R.id.item_cenario_titulo)

            // tipo_evento 1, 2 and 3 map to the armar, desarmar and disparar strings, and any
            // other value, such as 0, passes an empty string. For example, tipo_evento 2 formats
            // cenario_descricao with descricao, the desarmar text and desc_painel_virtual, in that
            // order.
            descricao.text = descricao.context?.formataTextoComHtml(
                R.string.cenario_descricao,
                cenario.descricao,
                when (cenario.tipo_evento) {
                    1 -> descricao.context.getString(R.string.armar)
                    2 -> descricao.context.getString(R.string.desarmar)
                    3 -> descricao.context.getString(R.string.disparar)
                    else -> ""
                },
                cenario.desc_painel_virtual
            )
        }

        private fun configuraBackground(cenario: Cenario) {
            val imagemCenario = itemView.findViewById<AppCompatImageView>(R.id.item_cenario_imageView)
            imagemCenario.setBackgroundResource(if (cenario.ativo) R.drawable.background_redondo_verde else R.drawable.background_redondo_cinza)
        }
    }
}
