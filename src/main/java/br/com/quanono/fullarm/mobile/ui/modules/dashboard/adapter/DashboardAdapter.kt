/*
 * Feeds a RecyclerView with every kind of dashboard card from one flat list of Item records, each
 * holding its type, its own id and its model. atualizaDashboard rebuilds the whole list. The
 * atualizaDispositivo overloads and atualizaPermissaoDisparoAcidental then refresh single rows in
 * place. The view type is the item type: PGMs, Sonoffs and relays share DispositivoViewHolder, and
 * the other types each have their own holder.
 */
package br.com.quanono.fullarm.mobile.ui.modules.dashboard.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Atalho
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.automacao.Dispositivo
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.modelo.automacao.Pgm
import br.com.quanono.fullarm.mobile.modelo.automacao.Portao
import br.com.quanono.fullarm.mobile.modelo.automacao.Sonoff
import br.com.quanono.fullarm.mobile.modelo.dashboard.Dashboard
import br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter.ListaAtalhoAdapter
import br.com.quanono.fullarm.mobile.ui.modules.atalho.viewholder.AtalhoViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewholder.DispositivoViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewholder.PortaoViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.viewholder.PainelViewHolder

/**
 * Items are listed as painéis, portões, PGMs, sonoffs, atalhos, then relés. The item id joins the
 * item's type and the panel's or device's own id (idDoItem), as ids repeat across types; the
 * fragment looks holders up with findViewHolderForItemId.
 */
@SuppressLint("NotifyDataSetChanged")
class DashboardAdapter(private val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onBindViewHolder casts dado by holder class, so dado must match tipo.
     */
    private class Item(val tipo: Int, val id: Int, val dado: Any)

    private val itens: MutableList<Item> = mutableListOf()
    /**
     * Every panel holder receives this value at bind time; changing it rebinds only the panel
     * rows.
     */
    private var disparoAcidental = false

    /**
     * Listeners are read at bind time, so a listener set after rows are bound applies only when
     * those rows next rebind.
     */
    private var painelClickListener: ((PainelVirtual, Int, View) -> Unit)? = null
    private var atalhoClickListener: ((ListaAtalhoAdapter.Acao, Atalho) -> Unit)? = null
    private var automacoesClickListener: ((EnviarComando?, View) -> Unit)? = null
    private var visualisarCameraClickListener: ((Int) -> Unit)? = null

    init {
        // Stable ids let RecyclerView keep holders across notifyDataSetChanged and make
        // findViewHolderForItemId work. They depend on idDoItem being unique.
        setHasStableIds(true)
    }

    fun setPainelClickListener(listener: (painel: PainelVirtual, comando: Int, view: View) -> Unit) {
        painelClickListener = listener
    }

    fun setAtalhoClickListener(listener: (acao: ListaAtalhoAdapter.Acao, atalho: Atalho) -> Unit) {
        atalhoClickListener = listener
    }

    fun setAutomacoesClickListener(listener: (enviarComando: EnviarComando?, view: View) -> Unit) {
        automacoesClickListener = listener
    }

    fun setVisualisarCameraClickListener(listener: (id: Int) -> Unit) {
        visualisarCameraClickListener = listener
    }

    fun atualizaDashboard(dashboard: Dashboard) {
        // Rows missing from the new dashboard disappear, and notifyDataSetChanged redraws
        // everything.
        itens.clear()
        dashboard.paineis_virtuais.forEach {
            // The dashboard JSON carries the commands as flat flags
            it.preencheComandosDisponiveis()
            itens.add(Item(PAINEL, it.id, it))
        }
        dashboard.portoes.forEach { itens.add(Item(PORTAO, it.id, it)) }
        dashboard.pgms.forEach { itens.add(Item(PGM, it.id, it)) }
        dashboard.sonoffs.forEach { itens.add(Item(SONOFF, it.id, it)) }
        dashboard.atalhos.forEach { itens.add(Item(ATALHO, it.id, it)) }
        dashboard.reles.forEach { itens.add(Item(RELE, it.id, it)) }
        notifyDataSetChanged()
    }

    fun atualizaDispositivo(painel: PainelVirtual?) {
        // A null panel is ignored, and so is a panel whose id is not listed.
        painel?.let { atualizaItem(PAINEL, it.id, it) }
    }

    fun atualizaDispositivo(portao: Portao) {
        atualizaItem(PORTAO, portao.id, portao)
    }

    fun atualizaDispositivo(dispositivo: Dispositivo) {
        // Any Dispositivo that is neither a Pgm nor a Sonoff is treated as a relay.
        val tipo = when (dispositivo) {
            is Pgm -> PGM
            is Sonoff -> SONOFF
            else -> RELE
        }
        atualizaItem(tipo, dispositivo.id(), dispositivo)
    }

    fun atualizaPermissaoDisparoAcidental(permitido: Boolean) {
        disparoAcidental = permitido
        // Only panel rows read disparoAcidental, so only they are rebound.
        itens.forEachIndexed { posicao, item -> if (item.tipo == PAINEL) notifyItemChanged(posicao) }
    }

    /**
     * Replaces every row that matches both type and id and rebinds it. With no match nothing
     * changes and no row is added.
     */
    private fun atualizaItem(tipo: Int, id: Int, dado: Any) {
        itens.forEachIndexed { posicao, item ->
            if (item.tipo == tipo && item.id == id) {
                itens[posicao] = Item(tipo, id, dado)
                notifyItemChanged(posicao)
            }
        }
    }

    override fun getItemViewType(position: Int): Int = itens[position].tipo

    override fun getItemId(position: Int): Long = idDoItem(itens[position].tipo, itens[position].id)

    override fun getItemCount(): Int = itens.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            PAINEL -> PainelViewHolder(inflater.inflate(R.layout.item_painel_virtual, parent, false))
            // Portões and generic devices get the adapter's context, which may be null, and not
            // the parent's context.
            PORTAO -> PortaoViewHolder(context, inflater.inflate(R.layout.list_item_portao, parent, false))
            ATALHO -> AtalhoViewHolder(inflater.inflate(R.layout.item_atalhos_dashboard, parent, false))
            else -> DispositivoViewHolder(context, inflater.inflate(R.layout.list_item_automacao, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dado = itens[position].dado
        when (holder) {
            is PainelViewHolder -> holder.bindView(dado as PainelVirtual, disparoAcidental, painelClickListener)
            is PortaoViewHolder -> holder.bindView(dado as Portao, automacoesClickListener, visualisarCameraClickListener)
            is DispositivoViewHolder -> holder.bindView(dado as Dispositivo, automacoesClickListener)
            is AtalhoViewHolder -> holder.bindView(dado as Atalho, atalhoClickListener ?: { _, _ -> })
        }
    }

    companion object {
        const val PAINEL = 0
        const val PORTAO = 1
        const val PGM = 2
        const val SONOFF = 3
        const val ATALHO = 4
        const val RELE = 5

        /**
         * The type goes in the high 32 bits and the id in the low 32: PORTAO 1 with id 7 gives
         * 4294967303. Ids must be non-negative, because toLong sign-extends a negative id into the
         * type bits.
         */
        fun idDoItem(tipo: Int, id: Int): Long = tipo.toLong() shl 32 or id.toLong()
    }
}
