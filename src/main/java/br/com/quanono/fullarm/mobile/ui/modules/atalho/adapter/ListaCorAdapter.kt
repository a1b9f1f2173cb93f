/*
 * Shows every color key from CORES as a tappable swatch through CorViewHolder, and passes the
 * chosen key to clickListener.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.constantes.CORES

class ListaCorAdapter(private val context: Context) :
    RecyclerView.Adapter<CorViewHolder>() {

    /**
     * The list is fixed, so the item count and order are those of CORES.
     */
    private val cores: List<String> = CORES

    /**
     * Must be assigned before the first bind; otherwise onBindViewHolder throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clickListener: (String) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CorViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_seleciona_cor, parent, false)
        return CorViewHolder(view)
    }

    override fun getItemCount(): Int {
        return cores.size
    }

    override fun onBindViewHolder(holder: CorViewHolder, position: Int) {
        val cor = cores[position]
        holder.bindView(cor, clickListener)
    }
}
