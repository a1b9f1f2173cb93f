/*
 * Shows a searchable list of countries in a RecyclerView and passes the area code of a tapped row
 * to the delegate callback. Two lists are loaded from Paises. One stays whole and is the source
 * for every search. The other holds the current result and is what getItemCount and
 * onBindViewHolder read. The Filter matches the query against name, country code and area code,
 * ignoring case, and publishing a result swaps the shown list and redraws all rows.
 */
package br.com.quanono.fullarm.mobile.ui.modules.login.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Paises

class ListaPaisesAdapter(private val context: Context, val delegate: (codeArea: String) -> Unit)
    : RecyclerView.Adapter<ListaPaisesAdapter.PaisesViewHolder>(), Filterable {
    /**
     * The unfiltered source list. Each search starts again from here, so typing a new query can
     * widen the result as well as narrow it.
     */
    private val listaAuxiliar = Paises.getListaDeTodosPaises()
    private var listaComPaises = Paises.getListaDeTodosPaises()

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): PaisesViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_ddi_paises, viewGroup, false)
        return PaisesViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: PaisesViewHolder, i: Int) {
        viewHolder.bindView(listaComPaises[i])
    }

    override fun getItemCount(): Int {
        return listaComPaises.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filtro = charSequence.toString()
                // An empty query gives back the full list. Otherwise, with "br", a country is kept
                // if its name, country code or area code contains "br" in any case.
                val listaFiltrada = if (filtro.isEmpty()) {
                    listaAuxiliar
                } else {
                    listaAuxiliar.filter { pais ->
                        pais.nome.toLowerCase().contains(filtro.toLowerCase()) ||
                                pais.country_code.toLowerCase().contains(filtro.toLowerCase()) ||
                                pais.code_area.toLowerCase().contains(filtro.toLowerCase())
                    }
                }

                return FilterResults().apply {
                    values = listaFiltrada
                }
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Swapping the list and then calling notifyDataSetChanged keeps the item count and
                // the bound rows matched to the new result.
                listaComPaises = filterResults.values as List<Paises>
                notifyDataSetChanged()
            }

        }
    }

    inner class PaisesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView(pais: Paises) {
            val nomeView = itemView.findViewById<TextView>(R.id.item_paises_pais_textView)
            nomeView.text = pais.nome

            val ddiView = itemView.findViewById<TextView>(R.id.item_paises_ddi_textView)
            ddiView.text = "+ ${pais.code_area}"

            val drawableFromAsset = Paises.getDrawableFromAsset(context, pais.imagem)
            // When no drawable is found, the image view is left unchanged.
            if (drawableFromAsset != null) {
                itemView.findViewById<ImageView>(R.id.item_paises_bandeira_imageView).setImageDrawable(drawableFromAsset)
            }

            // The listener is set on every bind, so a recycled row reports the area code of the
            // country it shows now.
            itemView.setOnClickListener { delegate(pais.code_area) }
        }
    }

}
