/*
 * Fills one history row from a Historico: message, time, a type label and icon chosen from the
 * numeric tipo, and three small indicators for recording, images and location. bindView is the
 * entry point; it runs configuraCorpo and routes the row's tap to the adapter-supplied listener
 * with the bound item. The label and icon use the same tipo codes, so a new code must be added to
 * both when blocks or it falls into the generic outros case. The context given at construction
 * only gates the label and icon; their resources come from the views' own context.
 */
package br.com.quanono.fullarm.mobile.ui.modules.historico.viewholder

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.converteParaDate
import br.com.quanono.fullarm.mobile.extension.formataParaHoraMinutoSegundo
import br.com.quanono.fullarm.mobile.extension.setDrawable
import br.com.quanono.fullarm.mobile.modelo.historico.Historico

class HistoricoViewHolder(private val context: Context?, itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * A null listener makes the tap a no-op; the listener is replaced on every bind, so a recycled
     * row reports the item it now shows.
     */
    fun bindView(historico: Historico, clickListener: ((Historico) -> Unit)?) {
        configuraCorpo(historico)
        itemView.setOnClickListener {
            clickListener?.invoke(historico)
        }
    }

    private fun configuraCorpo(historico: Historico) {

        itemView.findViewById<AppCompatTextView>(R.id.item_historico_historico_textView).text =
            historico.mensagem

        configuraIconesExtras(historico)
        configuraData(historico)
        configuraIcone(historico)
        configuraTipo(historico)
    }

    /**
     * Codes 1, 2, 3, 4, 7 and 8 get their own labels; 5, 6 and any other value read as outros.
     * When the constructor context is null the label is not set and keeps whatever the view showed
     * before.
     */
    private fun configuraTipo(historico: Historico) {
        context?.let { context ->
            itemView.findViewById<AppCompatTextView>(R.id.item_historico_tipo_textView).let {
                when (historico.tipo) {
                    1 -> {
                        it.text = it.context.getString(R.string.alarme)
                    }
                    2 -> {
                        it.text = it.context.getString(R.string.arme_desarme)
                    }
                    3 -> {
                        it.text = it.context.getString(R.string.panico_emergencia)
                    }
                    4 -> {
                        it.text = it.context.getString(R.string.problemas_falhas)
                    }
                    7 -> {
                        it.text = it.context.getString(R.string.setor_inibindo)
                    }
                    8 -> {
                        it.text = it.context.getString(R.string.automacao)
                    }
                    else -> {
                        it.text = it.context.getString(R.string.outros)
                    }
                }
            }
        }
    }

    /**
     * Each tipo sets both a drawable and a tint: tipo 4 shows the filled warning icon tinted
     * amarelo, while tipo 6 falls to the information icon tinted azul. As with the label, nothing
     * is set when the constructor context is null.
     */
    private fun configuraIcone(historico: Historico) {
        context?.let { context ->
            itemView.findViewById<AppCompatImageView>(R.id.item_historico_historico_imageView).let {
                when (historico.tipo) {
                    1 -> {
                        it.setDrawable(it.context, R.drawable.ic_megaphone)
                        it.setColorFilter(
                            ContextCompat.getColor(
                                it.context,
                                R.color.vermelho
                            )
                        )
                    }
                    2 -> {
                        it.setDrawable(it.context, R.drawable.ic_cadeado_fechado)
                        it.setColorFilter(
                            ContextCompat.getColor(
                                it.context,
                                R.color.cinza
                            )
                        )
                    }
                    3 -> {
                        it.setDrawable(it.context, R.drawable.ic_atencao)
                        it.setColorFilter(
                            ContextCompat.getColor(
                                it.context,
                                R.color.vermelho
                            )
                        )
                    }
                    4 -> {
                        it.setDrawable(it.context, R.drawable.ic_aviso_preenchido)
                        it.setColorFilter(
                            ContextCompat.getColor(
                                it.context,
                                R.color.amarelo
                            )
                        )
                    }
                    7 -> {
                        it.setDrawable(it.context, R.drawable.ic_olho_cortado)
                        it.setColorFilter(
                            ContextCompat.getColor(
                                it.context,
                                R.color.vermelho
                            )
                        )
                    }
                    8 -> {
                        it.setDrawable(it.context, R.drawable.ic_chave_inteligente)
                        it.setColorFilter(
                            ContextCompat.getColor(
                                it.context,
                                R.color.preto
                            )
                        )
                    }
                    else -> {
                        it.setDrawable(it.context, R.drawable.ic_informacao)
                        it.setColorFilter(
                            ContextCompat.getColor(
                                it.context,
                                R.color.azul
                            )
                        )
                    }
                }
            }
        }
    }

    private fun configuraData(historico: Historico) {

        // If the date string can't be parsed the result is null and the time text is cleared.
        historico.data.converteParaDate()?.formataParaHoraMinutoSegundo().let { hora ->
            itemView.findViewById<AppCompatTextView>(R.id.item_historico_hora_textView).text =
                hora
        }
    }

    /**
     * Each indicator is set to VISIBLE or GONE in both branches because row views are recycled; an
     * event with images, an empty pre_alarme and a null localizacao shows only the image icon.
     * These match the conditions under which the fragment opens the detail screen.
     */
    private fun configuraIconesExtras(historico: Historico) {

        itemView.findViewById<AppCompatImageView>(R.id.item_historico_gravacao).let {
            it.visibility = if (historico.pre_alarme.isEmpty()) View.GONE else View.VISIBLE
        }

        itemView.findViewById<AppCompatImageView>(R.id.item_historico_imagem).let {
            it.visibility = if (historico.imagens.isEmpty()) View.GONE else View.VISIBLE
        }

        itemView.findViewById<AppCompatImageView>(R.id.item_historico_localizacao).let {
            it.visibility = if (historico.localizacao == null) View.GONE else View.VISIBLE
        }
    }
}
