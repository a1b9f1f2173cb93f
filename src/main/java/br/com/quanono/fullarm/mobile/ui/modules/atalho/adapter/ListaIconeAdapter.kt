/*
 * Shows every icon key from ICONES as a tappable tile through IconeViewHolder, and passes the
 * chosen key to clickListener.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.constantes.ICONES

class ListaIconeAdapter(private val context: Context) :
    RecyclerView.Adapter<IconeViewHolder>() {

    /**
     * The list never changes, so rows follow the size and order of ICONES.
     */
    private val icones: List<String> = ICONES

    /**
     * Assign this before the list is shown, since each bind reads it and an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clickListener: (String) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconeViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_seleciona_icone, parent, false)
        return IconeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return icones.size
    }

    override fun onBindViewHolder(holder: IconeViewHolder, position: Int) {
        val icone = icones[position]
        holder.bindView(icone, clickListener)
    }
}
