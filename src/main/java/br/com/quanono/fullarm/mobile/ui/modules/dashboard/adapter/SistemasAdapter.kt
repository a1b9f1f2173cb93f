/*
 * Shows a list of Sistema rows and marks one of them as the current system. The adapter keeps its
 * own copy of the list, which atualizaLista replaces as a whole. The selected index is set through
 * atualizaPosicaoSistemaSelecionado. Each of these calls redraws all rows, so each holder compares
 * its own position with the selected index and shows or hides the marker. Clicks are reported
 * through clickListener with the Sistema and its row position.
 */
package br.com.quanono.fullarm.mobile.ui.modules.dashboard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Sistema

import java.util.ArrayList

class SistemasAdapter(private val context: Context?) : RecyclerView.Adapter<SistemasAdapter.SistemasViewHolder>() {
    /**
     * This is a private copy, so later changes to a list passed in do not show until atualizaLista
     * is called again.
     */
    private val sistemas: MutableList<Sistema> = ArrayList()
    var clickListener: ((Sistema, Int) -> Unit)? = null
    /**
     * This is a row index, not an id. The default of 0 marks the first row.
     */
    var selecionado: Int = 0

    fun atualizaPosicaoSistemaSelecionado(posicao: Int) {
        selecionado = posicao
        // A full refresh is needed so that the row selected before hides its marker and the new
        // row shows it.
        notifyDataSetChanged()
    }

    fun atualizaLista(sistemas: List<Sistema>) {
        this.sistemas.clear()
        this.sistemas.addAll(sistemas)

        notifyDataSetChanged()
    }

    inner class SistemasViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView(sistema: Sistema, selecionado: Int, clickListener: ((Sistema, Int) -> Unit)?) {
            itemView.findViewById<TextView>(R.id.item_sistemas_descricao).apply {
                text = sistema.descricao
            }

            val visibilidadeDoSistemaAtual = visibilidadeDoSistemaAtual(selecionado)

            itemView.apply {
                findViewById<ImageView>(R.id.item_sistemas_atual_imageView).visibility = visibilidadeDoSistemaAtual
                findViewById<TextView>(R.id.item_sistemas_atual_textView).visibility = visibilidadeDoSistemaAtual
                findViewById<View>(R.id.item_sistemas_atual_divider).visibility = visibilidadeDoSistemaAtual

                // adapterPosition is read when the click happens, not when the row is bound. It
                // can be RecyclerView.NO_POSITION (-1) if the row has been removed since.
                setOnClickListener { clickListener?.invoke(sistema, adapterPosition) }
            }
        }

        fun visibilidadeDoSistemaAtual(selecionado: Int): Int {
            // For example, if selecionado is 2, the row at position 2 gets VISIBLE and every other
            // row gets GONE, so the marker takes up no space.
            return if (selecionado == adapterPosition) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SistemasViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_sistemas, viewGroup, false)
        return SistemasViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: SistemasViewHolder, i: Int) {
        // The listener is captured at bind time, so a newly assigned clickListener affects only
        // rows bound after the change.
        viewHolder.bindView(sistemas[i], selecionado, clickListener)
    }

    override fun getItemCount(): Int {
        return sistemas.size
    }
}
