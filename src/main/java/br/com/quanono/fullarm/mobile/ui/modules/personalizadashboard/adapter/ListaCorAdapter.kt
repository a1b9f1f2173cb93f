/*
 * Shows the fixed CORES list in a RecyclerView, inflating item_seleciona_cor for each row and
 * leaving binding and click wiring to CorViewHolder. clickListener must be assigned before the
 * first bind, because reading an unset lateinit property throws.
 */
package br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.constantes.CORES

class ListaCorAdapter(
    private val context: Context?
) : RecyclerView.Adapter<CorViewHolder>() {

    private val cores = CORES

    lateinit var clickListener: (cor: String) -> Unit

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CorViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.item_seleciona_cor,
                parent,
                false
            )

        return CorViewHolder(view)
    }

    override fun getItemCount(): Int = cores.size

    override fun onBindViewHolder(
        holder: CorViewHolder,
        position: Int
    ) {
        // The position maps straight into CORES, whose size getItemCount reports.
        val cor = cores[position]
        holder.bindView(cor, clickListener)
    }
}
