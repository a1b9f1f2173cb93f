/*
 * Binds one LembreteArme reminder into a RecyclerView row: its active switch, type label, panel
 * name, scheduled time, highlighted weekdays, author and a snooze bar. bindView stores the
 * reminder in a field that every configura method and every listener reads, so it must run before
 * anything else. Each interactive control reports through one callback that takes the reminder,
 * this row's progress bar and an operation code: 0 toggle, 1 edit, 2 delete, 3 snooze, 4 cancel
 * snooze. opcaoAdiarDisponivel is shared by the snooze bar and the time display, so the
 * struck-through time never shows while the snooze bar does.
 */
package br.com.quanono.fullarm.mobile.ui.modules.lembrete.viewholder

import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.converteParaDate
import br.com.quanono.fullarm.mobile.extension.converteParaDateIgnorandoTZ
import br.com.quanono.fullarm.mobile.extension.ehPosDataAtual
import br.com.quanono.fullarm.mobile.extension.formataParaHoraMinuto
import br.com.quanono.fullarm.mobile.extension.formataTextoComHtml
import br.com.quanono.fullarm.mobile.extension.forcaIcones
import br.com.quanono.fullarm.mobile.modelo.lembrete.LembreteArme

class LembreteArmeViewHolder(view: View) : RecyclerView.ViewHolder(view){

    /**
     * Handed to the callback so the caller can show progress on this specific row; configuraSwitch
     * hides it again on every bind.
     */
    private val progressBar: ProgressBar = itemView.findViewById(R.id.item_lembrete_progress)
    /**
     * Listeners read this field when clicked, not when attached, so a recycled row always acts on
     * the reminder bound last; reading it before bindView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lembreteArme: LembreteArme

    /**
     * A null clickListener still attaches every listener, but clicks then do nothing; rebinding
     * replaces all listeners.
     */
    fun bindView(lembreteArme: LembreteArme, clickListener: ((LembreteArme, ProgressBar, op: Int) -> Unit)?){

        this.lembreteArme = lembreteArme
        // The field is assigned first so that, when the switch's state is set, the listener left
        // from a previous bind compares against the new reminder and its equality check suppresses
        // a spurious callback.
        configuraSwitch(clickListener)
        configuraTipoLembrete()
        configuraNomePainel()
        configuraVisualizacaoHorario()
        configuraDias()
        configuraAutor()
        configuraTresPontinhos(clickListener)
        confiuraSoneca(clickListener)


    }

    /**
     * The snooze bar is shown only while a repeat is running and still due; otherwise it is GONE.
     */
    private fun confiuraSoneca(clickListener: ((LembreteArme, ProgressBar, op: Int) -> Unit)?) {

        if(opcaoAdiarDisponivel()){
            itemView.findViewById<ConstraintLayout>(R.id.item_lembrete_lembrando).visibility = View.VISIBLE
        }else{
            itemView.findViewById<ConstraintLayout>(R.id.item_lembrete_lembrando).visibility = View.GONE
        }

        itemView.findViewById<AppCompatTextView>(R.id.item_lembrete_soneca).setOnClickListener {
            clickListener?.invoke(lembreteArme, progressBar, 3)
        }

        itemView.findViewById<AppCompatTextView>(R.id.item_lembrete_cancelar_soneca).setOnClickListener {
            clickListener?.invoke(lembreteArme, progressBar, 4)
        }

    }

    /**
     * Retorna disponibilidade de opção de adiar lembrete
     */
    private fun opcaoAdiarDisponivel() : Boolean{

        // All three conditions must hold; a data_proxima_exec that fails to parse yields null and
        // therefore false.
        if(lembreteArme.continuar_lembrando){
            if(lembreteArme.continuar_lembrando_exec){
                val proximaExec = lembreteArme.data_proxima_exec.converteParaDate()
                if(proximaExec != null && proximaExec.ehPosDataAtual()){
                    return true
                }
            }
        }

        return false
    }

    private fun configuraTresPontinhos(clickListener: ((LembreteArme, ProgressBar, op: Int) -> Unit)?) {

        val editar = itemView.findViewById<ImageView>(R.id.item_lembrete_editar)
        editar.setOnClickListener {
            val context = it.context
            val popup = PopupMenu(context, it)
            popup.menuInflater.inflate(R.menu.menu_editar_excluir, popup.menu)
            // Returning false reports the click as unhandled; ids other than edit and delete are
            // ignored.
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {

                    clickListener?.apply {
                        when (item.itemId) {
                            R.id.menu_editar -> invoke(lembreteArme, progressBar, 1)
                            R.id.menu_excluir -> invoke(lembreteArme, progressBar, 2)
                        }
                    }

                    return false
                }
            })
            // Must run before show so the menu renders with its icons.
            popup.forcaIcones()
            popup.show()
        }
    }

    private fun configuraAutor() {
        itemView.findViewById<TextView>(R.id.item_lembrete_autor).apply {
            text = context?.formataTextoComHtml(R.string.criado_por, lembreteArme.criado_por)
        }
    }

    /**
     * Each weekday label is red when its repetir flag is set and brancoEscuro otherwise.
     */
    private fun configuraDias() {

        atualizaCorDoDia(itemView.findViewById(R.id.item_lembrete_domingo), lembreteArme.repetir.dom)
        atualizaCorDoDia(itemView.findViewById(R.id.item_lembrete_segunda), lembreteArme.repetir.seg)
        atualizaCorDoDia(itemView.findViewById(R.id.item_lembrete_terca), lembreteArme.repetir.ter)
        atualizaCorDoDia(itemView.findViewById(R.id.item_lembrete_quarta), lembreteArme.repetir.qua)
        atualizaCorDoDia(itemView.findViewById(R.id.item_lembrete_quinta), lembreteArme.repetir.qui)
        atualizaCorDoDia(itemView.findViewById(R.id.item_lembrete_sexta), lembreteArme.repetir.sex)
        atualizaCorDoDia(itemView.findViewById(R.id.item_lembrete_sabado), lembreteArme.repetir.sab)

    }

    private fun configuraVisualizacaoHorario() {

        // data is read without the time zone, while data_proxima_exec is parsed both with it (for
        // the displayed time) and without it (for comparison with data).
        val dtHorario = lembreteArme.data.converteParaDateIgnorandoTZ()
        val dtProxHorario = lembreteArme.data_proxima_exec.converteParaDate()

        val horario = dtHorario?.formataParaHoraMinuto()
        val proxHorario = dtProxHorario?.formataParaHoraMinuto()
        // A null horario sets empty text.
        itemView.findViewById<TextView>(R.id.item_lembrete_horario_textView).setText(horario)

        //se data_proxima_exec for maior que data -> mostrar riscado o horário
        val dtProximaExecSemFusoHor = lembreteArme.data_proxima_exec.converteParaDateIgnorandoTZ()
        // Example: data at 07:00 and data_proxima_exec at 07:30 with no snooze available shows
        // 07:00 struck through beside 07:30; if both times format to the same HH:mm, nothing is
        // struck.
        if(dtProximaExecSemFusoHor != null && dtProximaExecSemFusoHor.after(dtHorario) && !opcaoAdiarDisponivel()
            && horario != proxHorario){
            itemView.findViewById<TextView>(R.id.item_lembrete_horario_adiado_textView).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.item_lembrete_horario_adiado_textView).setText(proxHorario)
            itemView.findViewById<View>(R.id.item_lembrete_horario_cortado).visibility = View.VISIBLE
        }
        else{
            // Both views must be hidden explicitly because a recycled row may still have them
            // visible from its previous reminder.
            itemView.findViewById<View>(R.id.item_lembrete_horario_cortado).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.item_lembrete_horario_adiado_textView).visibility = View.GONE
        }


    }

    private fun configuraNomePainel() {
        itemView.findViewById<TextView>(R.id.item_lembrete_painel_textView).apply {
            text = context?.formataTextoComHtml(
                R.string.painel_concatena,
                lembreteArme.descricao_painel_virtual
            )
        }
    }

    private fun configuraTipoLembrete() {
        itemView.findViewById<TextView>(R.id.item_lembrete_tipo_textView).apply {
            // 1 = arme; 2 = arme stay; 3 = desarme
            text = when (lembreteArme.tipo) {
                1 -> context.getString(R.string.arme)
                2 -> context.getString(R.string.arme_stay)
                3 -> context.getString(R.string.desarme)
                else -> context.getString(R.string.desconhecida)
            }
        }
    }

    private fun configuraSwitch(clickListener: ((LembreteArme, ProgressBar, op: Int) -> Unit)?) {

        progressBar.visibility = View.GONE
        // Set before the new listener is attached.
        itemView.findViewById<SwitchCompat>(R.id.item_lembrete_switch).isChecked = lembreteArme.ativo
        itemView.findViewById<SwitchCompat>(R.id.item_lembrete_switch).apply {
            setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // Only a change that differs from the model counts, so a programmatic
                    // isChecked matching ativo fires nothing; a user toggle updates the model
                    // first, then reports op 0.
                    if(lembreteArme.ativo != isChecked){
                        lembreteArme.ativo = isChecked
                        clickListener?.invoke(lembreteArme, progressBar, 0)
                    }
                }
            })
        }
    }

    /**
     * Resolves the color against the TextView's own context.
     */
    private fun atualizaCorDoDia(textView: TextView, ativo: Boolean){
        textView.setTextColor(
            ContextCompat.getColor(textView.context,
                if(ativo) R.color.vermelho else R.color.brancoEscuro)
        )
    }

}
