/*
 * Shows a list header built from one date string, which is parsed twice: once to set the weekday
 * name (resolved with the TextView's context) and once to set the day-month-year text. If parsing
 * returns null, both TextViews receive null text.
 */
package br.com.quanono.fullarm.mobile.ui.modules.prealarme.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.converteParaDate
import br.com.quanono.fullarm.mobile.extension.formataDataComDiaMesAno
import br.com.quanono.fullarm.mobile.extension.getDiaDaSemana

class PreAlarmeHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bindTitulo(mensagem: String) {
        val diaSemana = itemView.findViewById<TextView>(R.id.item_header_pre_alarme_dia_semana)
        diaSemana.text =
            mensagem.converteParaDate()?.getDiaDaSemana(diaSemana.context)
        itemView.findViewById<TextView>(R.id.item_header_pre_alarme_data).text =
            mensagem.converteParaDate()?.formataDataComDiaMesAno()
    }
}
