/*
 * Binds one entry of the occurrence list, where date header rows and occurrence rows share the
 * same item layout. bindView first makes every text view visible. The header path then keeps only
 * the date and hides the rest, while the occurrence path hides the date and fills in the time,
 * main event and status. Resetting visibility first matters because a recycled row may arrive with
 * fields hidden by the other path. Tapping an occurrence row navigates to its details screen with
 * the Ocorrencia as the argument.
 */
package br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.viewholder

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia
import br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.fragment.OcorrenciaFragmentDirections

class OcorrenciaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindView(
        ocorrencia: Ocorrencia
    ) {
        // Must run before either branch, since each branch only hides the fields it does not use
        // and never re-shows any.
        apresentaCampos()

        if (ocorrencia.header) {
            apresentaCabecalho(ocorrencia)
        } else {
            apresentaOcorrencia(ocorrencia)
        }
    }

    private fun apresentaOcorrencia(ocorrencia: Ocorrencia) {
        escondeCabecalho()

        with(itemView) {
            findViewById<AppCompatTextView>(R.id.item_ocorrencia_hora_textView).text = ocorrencia.horaOcorrencia
            findViewById<AppCompatTextView>(R.id.item_ocorrencia_ocorrencia_textView).text = ocorrencia.eventoPrincipal
            apresentaOcorrenciaStatus(ocorrencia)

            // The listener is replaced on every bind, so a recycled row navigates with the
            // ocorrencia it currently shows.
            setOnClickListener { abreDetalhesDaOcorrencia(ocorrencia, it) }
        }
    }

    private fun abreDetalhesDaOcorrencia(
        ocorrencia: Ocorrencia,
        it: View
    ) {
        // Uses the generated navigation direction with the Ocorrencia as its argument, and
        // resolves the NavController from the tapped view.
        val acao = OcorrenciaFragmentDirections
            .acaoOcorrenciasParaDetalhesOcorrencia(ocorrencia)
        it.findNavController().navigate(acao)
    }

    private fun apresentaCabecalho(ocorrencia: Ocorrencia) {
        with(itemView) {
            findViewById<AppCompatTextView>(R.id.item_ocorrencia_data_textView).text = ocorrencia.data
            // An empty listener replaces any listener left by an earlier occurrence binding, so
            // tapping a header row does nothing.
            setOnClickListener { }
        }
        escondeOcorrencia()
    }

    private fun apresentaCampos() {
        with(itemView) {
            findViewById<AppCompatTextView>(R.id.item_ocorrencia_data_textView).visibility = VISIBLE
            findViewById<AppCompatTextView>(R.id.item_ocorrencia_hora_textView).visibility = VISIBLE
            findViewById<AppCompatTextView>(R.id.item_ocorrencia_ocorrencia_textView).visibility = VISIBLE
            findViewById<AppCompatTextView>(R.id.item_ocorrencia_texto_status_textView).visibility = VISIBLE
            findViewById<AppCompatTextView>(R.id.item_ocorrencia_status_textView).visibility = VISIBLE
        }
    }

    private fun escondeOcorrencia() {
        with(itemView) {
            findViewById<AppCompatTextView>(R.id.item_ocorrencia_hora_textView).visibility = GONE
            findViewById<AppCompatTextView>(R.id.item_ocorrencia_ocorrencia_textView).visibility = GONE
            findViewById<AppCompatTextView>(R.id.item_ocorrencia_texto_status_textView).visibility = GONE
            findViewById<AppCompatTextView>(R.id.item_ocorrencia_status_textView).visibility = GONE
        }
    }

    private fun escondeCabecalho() {
        itemView.findViewById<AppCompatTextView>(R.id.item_ocorrencia_data_textView).visibility = GONE
    }

    private fun apresentaOcorrenciaStatus(ocorrencia: Ocorrencia) {
        // Only 1 (in progress, shown in red) and 0 (finished, shown in verdeAgua) are handled. Any
        // other value leaves the status text and its colour unchanged.
        when (ocorrencia.statusOcorrencia) {
            1 -> apresentaStatusAndamento()
            0 -> apresentaStatusFinalizado()
        }
    }

    private fun apresentaStatusAndamento() {
        with(itemView) {
            with(findViewById<AppCompatTextView>(R.id.item_ocorrencia_status_textView)) {
                text = context.getString(R.string.em_andamento)
                setTextColor(ContextCompat.getColor(context, R.color.vermelho))
            }
        }
    }

    private fun apresentaStatusFinalizado() {
        with(itemView) {
            with(findViewById<AppCompatTextView>(R.id.item_ocorrencia_status_textView)) {
                text = context.getString(R.string.finalizada)
                setTextColor(ContextCompat.getColor(context, R.color.verdeAgua))
            }
        }
    }
}
