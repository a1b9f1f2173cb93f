/*
 * Shows a filterable list of systems in a RecyclerView and switches the session to the system the
 * user taps. atualizaSistemas sets both the visible list and a backing copy. The filter always
 * searches the backing copy and publishes its result as the visible list, so clearing the query
 * brings the full list back. Each row marks the system whose id matches the one held in
 * preferences. A tap saves the chosen system and restarts MainActivity in a fresh task.
 */
package br.com.quanono.fullarm.mobile.ui.modules.trocasistema.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity

import java.util.Locale

class ListaSistemasAdapter(val preferencias: PreferencesRepository) :
    RecyclerView.Adapter<ListaSistemasAdapter.SistemasViewHolder>(), Filterable {

    /**
     * Visible list read by getItemCount and onBindViewHolder, and replaced by each filter run;
     * while it is null, before the first atualizaSistemas, the adapter reports zero items.
     */
    private var sistemas: List<Sistema>? = null
    /**
     * Unfiltered list that every filter run searches; only atualizaSistemas changes it.
     */
    private var sistemasAuxiliar: List<Sistema>? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): SistemasViewHolder {
        val view = LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.item_sistemas, viewGroup, false)

        return SistemasViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: SistemasViewHolder, position: Int) {
        sistemas?.let {
            it[position].let { sistema ->
                sistema?.let { sistemaNaoNulo ->
                    viewHolder.bindView(sistemaNaoNulo)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return sistemas?.size ?: 0
    }

    fun atualizaSistemas(sistemas: List<Sistema>) {
        this.sistemas = sistemas
        // Filtering builds a new list instead of changing this one, so both fields can hold the
        // same instance.
        this.sistemasAuxiliar = this.sistemas
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val texto = charSequence.toString()
                // An empty query returns the whole backing list, so clearing the search box shows
                // every system again.
                val resultado = if (texto.isEmpty()) {
                    sistemasAuxiliar
                } else {
                    // Case-insensitive substring match on descricao: the query "ven" matches
                    // "Vendas" because both sides are lowercased with the default locale.
                    val filtrados = mutableListOf<Sistema>()
                    (sistemasAuxiliar ?: listOf()).forEach { sistema ->
                        if (sistema.descricao.lowercase(Locale.getDefault())
                                .contains(texto.lowercase(Locale.getDefault()))
                        ) {
                            filtrados.add(sistema)
                        }
                    }
                    filtrados
                }

                // The visible list is left untouched here; publishResults sets it from the
                // results and redraws.
                return FilterResults().apply { values = resultado }
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                @Suppress("UNCHECKED_CAST")
                sistemas = filterResults.values as List<Sistema>?
                notifyDataSetChanged()
            }
        }
    }

    inner class SistemasViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Read once, when the holder is created, not on each bind.
         */
        private val idSistemaAtual: Int = preferencias.sistema.id

        fun bindView(sistema: Sistema) {
            val textView = itemView.findViewById<TextView>(R.id.item_sistemas_descricao)
            textView.text = sistema.descricao

            // The same value goes to the icon, label and divider, so all three show only on the
            // current system's row and are removed from layout on the others.
            val visibilidadeDoSistemaAtual = visibilidadeDoSistemaAtual(sistema)

            itemView.findViewById<ImageView>(R.id.item_sistemas_atual_imageView)
                .visibility = visibilidadeDoSistemaAtual

            itemView.findViewById<TextView>(R.id.item_sistemas_atual_textView)
                .visibility = visibilidadeDoSistemaAtual

            itemView.findViewById<View>(R.id.item_sistemas_atual_divider)
                .visibility = visibilidadeDoSistemaAtual

            // The listener is set again on every bind, so a recycled row acts on the system it now
            // shows.
            itemView.setOnClickListener {
                preferencias.salvaSistema(sistema)
                val intent = Intent(itemView.context, MainActivity::class.java).apply {
                    // CLEAR_TASK together with NEW_TASK drops the existing back stack, so
                    // MainActivity starts over after the new system has been saved.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                ContextCompat.startActivity(itemView.context, intent, null)
            }
        }

        fun visibilidadeDoSistemaAtual(sistema: Sistema): Int {
            return if (idSistemaAtual == sistema.id) View.VISIBLE else View.GONE
        }
    }

}
