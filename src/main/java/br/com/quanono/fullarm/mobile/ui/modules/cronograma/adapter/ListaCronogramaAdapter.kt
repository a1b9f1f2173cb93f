/*
 * Shows a list of Cronograma items in a RecyclerView. Each row shows the start–end period and,
 * when present, a "postponed to" note. The adapter keeps its own copy of the items plus two flags,
 * the selected day being the current day and the postpone permission, and redraws every row when
 * any of them changes. A row shows the postpone label and passes taps to clickLister only when
 * both flags are true. clickLister must be assigned before the first view holder is created.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cronograma.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.formataTextoComHtml
import br.com.quanono.fullarm.mobile.modelo.Cronograma

class ListaCronogramaAdapter(private val context: Context?) : RecyclerView.Adapter<ListaCronogramaAdapter.CronogramaViweHolder>() {
    /**
     * Holds copies of the elements passed in. Later changes to the caller's list do not reach the
     * adapter until atualizaCronograma is called again.
     */
    private val cronogramas = mutableListOf<Cronograma>()
    var ehDiaAtual = false
    var postergar = false
    /**
     * Read once per view holder in onCreateViewHolder. If it is unassigned at that point, Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var clickLister: (cronograma: Cronograma) -> Unit

    /**
     * Clears the list before adding the new items, so an empty list leaves no rows.
     * notifyDataSetChanged then rebinds every visible row, so the new day flag takes effect right
     * away.
     */
    fun atualizaCronograma(cronogramas: List<Cronograma>, ehDiaAtual: Boolean) {
        this.ehDiaAtual = ehDiaAtual
        this.cronogramas.clear()
        this.cronogramas.addAll(cronogramas)
        this.notifyDataSetChanged()
    }

    fun atualizaPermissao(permissao: Boolean) {
        this.postergar = permissao
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CronogramaViweHolder {
        val inflater = LayoutInflater.from(this.context)
        val viewCriada =
            inflater.inflate(R.layout.item_cronograma, parent, false)
        return CronogramaViweHolder(viewCriada, clickLister)
    }

    override fun getItemCount(): Int {
        return cronogramas.size
    }

    override fun onBindViewHolder(holder: CronogramaViweHolder, position: Int) {
        val cronograma = cronogramas[position]
        // Both flags are needed. For example, postergar=true with ehDiaAtual=false gives false,
        // which hides the postpone label and makes taps do nothing.
        holder.bindView(cronograma, postergar && ehDiaAtual)
    }

    class CronogramaViweHolder(view: View, val clickLister: (cronograma: Cronograma) -> Unit) :
        RecyclerView.ViewHolder(view) {

        fun bindView(cronograma: Cronograma, postergar: Boolean) {
            bindPeriodo(cronograma)
            bindVisibilidadePostergar(postergar)
            // Holders are recycled, so the listener is replaced on each bind. The flag is checked
            // inside the listener, so a row bound with false ignores taps even though it has a
            // listener.
            bindClick(postergar, cronograma)
            bindPostergadoPara(cronograma)
        }

        private fun bindPeriodo(cronograma: Cronograma) {
            val periodoTextView = itemView.findViewById<TextView>(R.id.item_cronograma_periodo_arme)

            val periodo = "${cronograma.inicio} - ${cronograma.fim}"
            periodoTextView.text = periodo
        }

        private fun bindPostergadoPara(cronograma: Cronograma) {
            val postergado_para =
                itemView.findViewById<TextView>(R.id.item_cronograma_postergado_para)

            // Both branches set visibility because a recycled view may still carry the state of a
            // previous item.
            if (cronograma.postergado_para.isEmpty()) {
                postergado_para.visibility = View.GONE
            } else {
                postergado_para.visibility = View.VISIBLE
                postergado_para.text = postergado_para.context?.formataTextoComHtml(
                    R.string.postergado_para,
                    cronograma.postergado_para
                )
            }
        }

        private fun bindClick(postergar: Boolean, cronograma: Cronograma) {
            itemView.setOnClickListener {
                if (postergar)
                    clickLister(cronograma)
            }
        }

        private fun bindVisibilidadePostergar(postergar: Boolean) {
            val postergar_textView =
                itemView.findViewById<TextView>(R.id.item_cronograma_postergar_textView)
            postergar_textView.visibility = if (postergar) View.VISIBLE else View.GONE
        }
    }
}
