/*
 * Shows a read-only preview list of mixed dashboard items (virtual panels, gates, PGM and Sonoff
 * devices, and shortcuts) in a RecyclerView. Each Model's tipo becomes the view type, which picks
 * the layout and view holder when a row is created and the type that itemView is cast to when it
 * is bound. Binding passes empty callbacks, and for panels, gates, PGMs and shortcuts it then
 * replaces click listeners with empty ones, so taps do nothing.
 */
package br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Atalho
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.modelo.automacao.Pgm
import br.com.quanono.fullarm.mobile.modelo.automacao.Portao
import br.com.quanono.fullarm.mobile.modelo.automacao.Sonoff
import br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter.ListaAtalhoAdapter
import br.com.quanono.fullarm.mobile.ui.modules.atalho.viewholder.AtalhoViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewholder.DispositivoViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewholder.PortaoViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.viewholder.PainelViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.fragment.MostraItemSelecionadoFragment

/**
 * The list is read by index and never changed here, so its order is the display order.
 */
class MostraItemSelecionadoAdapter(
    private val context: Context?,
    val automacoes: List<MostraItemSelecionadoFragment.Model>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * viewType comes from getItemViewType, so it is one of the companion constants whenever tipo
     * holds one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PAINEL -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_painel_virtual, parent, false)
                PainelViewHolder(view)
            }
            PORTAO -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_portao, parent, false)
                PortaoViewHolder(context, view)
            }
            PGM -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_automacao, parent, false)
                DispositivoViewHolder(context, view)
            }

            // PGM and SONOFF share the same layout and holder; only the model type cast in
            // onBindViewHolder differs.
            SONOFF -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_automacao, parent, false)
                DispositivoViewHolder(context, view)
            }

            ATALHO -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_atalhos_dashboard, parent, false)
                return AtalhoViewHolder(view)
            }

            else -> {
                // Any tipo outside 0 to 4 still gets a device row, but onBindViewHolder has no
                // branch for it, so that row is left unbound.
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_automacao, parent, false)
                DispositivoViewHolder(context, view)
            }
        }
    }

    /**
     * For example, a Model with tipo 3 gives SONOFF, which inflates list_item_automacao with a
     * DispositivoViewHolder and later casts itemView to Sonoff.
     */
    override fun getItemViewType(position: Int): Int = automacoes[position].tipo

    /**
     * Each branch casts itemView to the model class matching tipo; a Model whose itemView is
     * another class throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == PAINEL) {
            val painelHolder = holder as PainelViewHolder
            // The empty lambda stands in for the panel's action callback, so the bound panel
            // cannot trigger anything.
            painelHolder.bindView(automacoes[position].itemView as PainelVirtual, false) { _, _, _ ->
            }
            // This runs after bindView, so the empty listener replaces any click listener that
            // binding set on the panel background.
            limpaClickListener(painelHolder)
        }

        if (holder.itemViewType == PORTAO) {
            val portaoHolder = holder as PortaoViewHolder
            portaoHolder.bindView(
                automacoes[position].itemView as Portao,
                { _, _ -> },
                { _ -> }
            )

            limpaClickListener(portaoHolder)
        }

        if (holder.itemViewType == PGM) {
            val pgmHolder = holder as DispositivoViewHolder
            pgmHolder.bindView(
                automacoes[position].itemView as Pgm,
                { _: EnviarComando, _: View -> }
            )

            limpaClickListener(pgmHolder)
        }

        if (holder.itemViewType == SONOFF) {
            val sonoffHolder = holder as DispositivoViewHolder
            sonoffHolder.bindView(
                automacoes[position].itemView as Sonoff,
                { _: EnviarComando, _: View -> }
            )
        }

        if (holder.itemViewType == ATALHO) {
            val atalhoHolder = holder as AtalhoViewHolder
            atalhoHolder.bindView(
                automacoes[position].itemView as Atalho,
                { acao: ListaAtalhoAdapter.Acao, atalho: Atalho -> }
            )

            limpaClickListener(atalhoHolder)
        }
    }

    // Replaces the item's click listeners with no-ops so the preview doesn't react to taps
    private fun limpaClickListener(viewHolder: RecyclerView.ViewHolder) {
        // setOnClickListener replaces the view's previous listener, so each call below cancels
        // whatever the holder installed.
        if (viewHolder.itemViewType == PORTAO) {
            // The layouts must contain these ids; if findViewById returns null, the call on it
            // throws.
            viewHolder.itemView.findViewById<ConstraintLayout>(R.id.list_item_portao_background)
                .setOnClickListener {}
        }

        if (viewHolder.itemViewType == PGM) {
            viewHolder.itemView.setOnClickListener {}
        }

        if (viewHolder.itemViewType == PAINEL) {
            viewHolder.itemView.findViewById<ConstraintLayout>(R.id.item_painel_virtual_background)
                .setOnClickListener {}
        }

        if (viewHolder.itemViewType == ATALHO) {
            // A shortcut row has two tappable parts, the options icon and the card, and both are
            // cleared.
            viewHolder.itemView.findViewById<AppCompatImageView>(R.id.item_atalho_opcoes)
                .setOnClickListener {}
            viewHolder.itemView.findViewById<CardView>(R.id.item_atalho_cardView)
                .setOnClickListener {}
        }
    }

    /**
     * With an empty list, no rows are created and nothing is bound.
     */
    override fun getItemCount(): Int = automacoes.size

    /**
     * These values must match the tipo values stored in each Model, since they are compared
     * directly in every method above.
     */
    companion object {
        const val PAINEL = 0
        const val PORTAO = 1
        const val PGM = 2
        const val SONOFF = 3
        const val ATALHO = 4
    }
}
