/*
 * Binds a date section header: the header string is parsed to a date and shown as the weekday in
 * one text view and as day-month-year in the other.
 */
package br.com.quanono.fullarm.mobile.ui.modules.historico.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.formataDataComDiaMesAno
import br.com.quanono.fullarm.mobile.extension.getDiaDaSemana
import br.com.quanono.fullarm.mobile.extension.converteParaDate

class HistoricoHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindTitulo(string: String) {

        // If parsing fails, the safe call yields null and let still runs, so the text is cleared
        // rather than left from a recycled header.
        string.converteParaDate()?.getDiaDaSemana(itemView.findViewById<TextView>(R.id.item_header_historico_dia_semana).context).let {
            itemView.findViewById<TextView>(R.id.item_header_historico_dia_semana).text = it
        }
        string.converteParaDate()?.formataDataComDiaMesAno().let {
            itemView.findViewById<TextView>(R.id.item_header_historico_data).text = it
        }
    }
}
