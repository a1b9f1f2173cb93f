/*
 * Feeds a RecyclerView from four typed device lists laid end to end in one position space: portões
 * first, then PGMs, sonoffs and relés. atualizaAutomacoes replaces all four lists and redraws
 * everything. Each atualizaDispositivo overload swaps in one device by id and redraws only its
 * row, offsetting the list index by the sizes of the lists before it. getItemViewType, getItemId
 * and the private getters map an adapter position back to a list index by subtracting those same
 * sizes. Portões get their own layout and holder with a camera listener, and the other three types
 * share DispositivoViewHolder with only the command listener.
 */
package br.com.quanono.fullarm.mobile.ui.modules.automacao.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.automacao.Automacao
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.modelo.automacao.Pgm
import br.com.quanono.fullarm.mobile.modelo.automacao.Portao
import br.com.quanono.fullarm.mobile.modelo.automacao.Rele
import br.com.quanono.fullarm.mobile.modelo.automacao.Sonoff
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewholder.DispositivoViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewholder.PortaoViewHolder

@SuppressLint("NotifyDataSetChanged")
class AutomacaoAdapter (private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val portoes: MutableList<Portao> = mutableListOf()
    private val pgms: MutableList<Pgm> = mutableListOf()
    private val sonoffs: MutableList<Sonoff> = mutableListOf()
    private val reles: MutableList<Rele> = mutableListOf()

    /**
     * Both listeners are read in onBindViewHolder, so a listener set later reaches a row only when
     * that row is bound again.
     */
    var automacoesClickListener: ((enviarComando: EnviarComando, view: View) -> Unit )? = null
    var visualisarCameraClickListener: (( id: Int) -> Unit )? = null

    /**
     * Clearing before adding means a repeated call never duplicates rows. A full notify is used
     * because all four sizes may change.
     */
    fun atualizaAutomacoes(automacoes: Automacao) {
        sonoffs.clear()
        pgms.clear()
        portoes.clear()
        reles.clear()
        sonoffs.addAll(automacoes.sonoffs)
        pgms.addAll(automacoes.pgms)
        portoes.addAll(automacoes.portoes)
        reles.addAll(automacoes.reles)
        notifyDataSetChanged()
    }

    fun atualizaDispositivo(portao: Portao) {
       // Iterates over a copy while writing by index into the original list. Every entry with a
       // matching id is replaced, and since portões come first their index needs no offset.
       portoes.toList().forEachIndexed { i, portoe ->
           if(portao.id == portoe.id){
               portoes[i] = portao
               notifyItemChanged(i)
           }
       }
    }

    fun atualizaDispositivo(sonoff: Sonoff) {
        sonoffs.toList().forEachIndexed { i, portoe ->
            if(sonoff.id == portoe.id){
                sonoffs[i] = sonoff
                // Example: with 2 portões and 3 PGMs, sonoff index 1 is redrawn at position 1 + 2
                // + 3 = 6.
                notifyItemChanged(i + portoes.size + pgms.size)
            }
        }
    }

    fun atualizaDispositivo(pgm: Pgm) {
        pgms.toList().forEachIndexed { i, portoe ->
            if(pgm.id == portoe.id){
                pgms[i] = pgm
                notifyItemChanged(i + portoes.size)
            }
        }
    }

    fun atualizaDispositivo(rele: Rele) {
        reles.toList().forEachIndexed { i, portoe ->
            if(rele.id == portoe.id){
                reles[i] = rele
                // Relés come last, so the offset is the sum of the three other list sizes.
                notifyItemChanged(i + portoes.size + pgms.size + sonoffs.size)
            }
        }
    }


    init {
        // getItemId joins the view type and the device id, so a portão and a PGM with the same id
        // get different stable ids.
        setHasStableIds(true)
    }

    companion object {
        private const val PORTAO = 1
        private const val PGM = 2
        private const val SONOFF = 3
        private const val RELE = 4
    }

    // Items are listed as portões, then PGMs, then sonoffs, then relés
    override fun getItemViewType(position: Int): Int  =
        when {
            // Example: sizes 2, 3, 1, 4 give positions 0–1 portão, 2–4 PGM, 5 sonoff and 6–9 relé.
            position in 0 until portoes.size                                                   -> PORTAO
            position in portoes.size until portoes.size + pgms.size                            -> PGM
            position in portoes.size + pgms.size until portoes.size + pgms.size + sonoffs.size -> SONOFF
            position in portoes.size + pgms.size + sonoffs.size .. portoes.size + pgms.size + sonoffs.size + reles.size   -> RELE
            else -> -1
        }


    override fun getItemId(position: Int): Long {
        val viewType = getItemViewType(position)

        // The view type fills the upper 32 bits and the device id the lower bits. For example, PGM
        // id 7 gives (2 shl 32) or 7 = 8589934599, which differs from a portão with id 7.
        return viewType.toLong() shl 32 or when(viewType) {
            PORTAO -> getPortao(position).id.toLong()
            PGM -> getPgm(position).id.toLong()
            SONOFF -> getSonoff(position).id.toLong()
            RELE -> getRele(position).id.toLong()
            else  -> 0
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only PORTAO gets the portão layout. Every other type, including -1, gets the shared
        // device layout and holder.
        return when (viewType) {
           PORTAO -> {
               val v = LayoutInflater.from(context).inflate(R.layout.list_item_portao, parent, false)
               PortaoViewHolder(context, v)
            }
            else -> {
                val v = LayoutInflater.from(context).inflate(R.layout.list_item_automacao, parent, false)
                DispositivoViewHolder(context, v)
            }
        }
    }

    override fun getItemCount(): Int =
        portoes.size + pgms.size + sonoffs.size + reles.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {

        // Dispatches on the holder's view type, which matches the holder class chosen in
        // onCreateViewHolder, so the casts line up.
        if(holder.itemViewType == PORTAO) (holder as PortaoViewHolder).bindView(
            getPortao(position),
            automacoesClickListener,
            visualisarCameraClickListener
        )
        if(holder.itemViewType == PGM) (holder as DispositivoViewHolder).bindView(getPgm(position), automacoesClickListener)
        if(holder.itemViewType == SONOFF) (holder as DispositivoViewHolder).bindView(getSonoff(position), automacoesClickListener)
        if(holder.itemViewType == RELE) (holder as DispositivoViewHolder).bindView(getRele(position), automacoesClickListener)

    }

    /**
     * Each position helper subtracts the sizes of the lists that come before its own list.
     */
    private fun getSonoff(position: Int) = sonoffs[getPositionSonoff(position)]

    private fun getPositionSonoff(position: Int) = getPositionPGM(position) - pgms.size

    private fun getPgm(position: Int) = pgms[getPositionPGM(position)]

    private fun getPositionPGM(position: Int) = position - portoes.size

    private fun getPortao(position: Int) = portoes[getPositionPortao(position)]

    private fun getPositionPortao(position: Int) = position

    private fun getRele(position: Int) = reles[getPositionRele(position)]

    /**
     * Example: with sizes 2, 3, 1, position 6 gives 6 − 2 = 4, then 4 − 3 = 1, then 1 − 1 = 0,
     * which is relé index 0.
     */
    private fun getPositionRele(position: Int) = getPositionSonoff(position) - sonoffs.size

}
