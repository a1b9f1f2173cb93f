/*
 * Binds one virtual alarm panel row in a RecyclerView. It shows the panel description and hands
 * the status views to StatusPainelController. Tap and long-press on the row background run an
 * ExpandViewAnimation on a command strip. Each command button sends the panel, a numeric command
 * code and the tapped view to the listener given in bindView, then shows a brief status text and
 * runs the animation again. bindView must run before any click, because the handlers read the
 * lateinit panel, the listener and the accidental-trigger flag it stores.
 */
package br.com.quanono.fullarm.mobile.ui.modules.dashboard.viewholder

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.fadeInFadeOut
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.ui.animation.ExpandViewAnimation
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.controller.StatusPainelController

class PainelViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private lateinit var painelVirtual: PainelVirtual
    private var clickListener: ((PainelVirtual, Int, View) -> Unit)? = null
    private var disparoAcidental = false
    /**
     * Built lazily on first use, so the command strip and its pixel height are looked up once per
     * holder, and the same instance keeps its executado state across clicks.
     */
    private val animation by lazy {
        val layoutComandos = itemView.findViewById<LinearLayout>(R.id.item_painel_virtual_comandos)
        val expandView =
            itemView.context?.resources?.getDimensionPixelSize(R.dimen.painel_virtual_comandos_height)
        ExpandViewAnimation(layoutComandos, expandView)
    }
    /**
     * The views are found once, at construction. Because holders are recycled, atualizaPainel in
     * bindView refreshes them for each newly bound panel.
     */
    private val painelController = StatusPainelController(
        itemView.findViewById(R.id.item_painel_virtual_armar_stay),
        itemView.findViewById(R.id.item_painel_virtual_armar),
        itemView.findViewById(R.id.item_painel_virtual_desarmar),
        itemView.findViewById(R.id.item_painel_virtual_desarmar_sob_coacao),
        itemView.findViewById(R.id.item_painel_virtual_disparo_acidental),
        itemView.findViewById(R.id.item_painel_virtual_status_textView),
        itemView.findViewById(R.id.item_painel_virtual_status_imageView)
    )

    fun bindView(
        painel: PainelVirtual,
        disparoAcidental: Boolean,
        painelClickListener: ((PainelVirtual, Int, View) -> Unit)?
    ) {
        this.disparoAcidental = disparoAcidental
        clickListener = painelClickListener
        painelVirtual = painel
        itemView.findViewById<AppCompatTextView>(R.id.item_painel_virtual_descricao).run {
            text = painel.descricao
        }
        painelController.atualizaPainel(painel, disparoAcidental)
        // Listeners are set again on every bind, replacing those set for the panel bound before.
        configuraClicks()
    }

    // Command codes: 1 arm, 4 arm stay, 2 disarm, 40 disarm under duress, 43 accidental trigger
    private fun configuraClicks() {
        itemView.findViewById<ConstraintLayout>(R.id.item_painel_virtual_background)
            .setOnLongClickListener {
                // Long press only acts when the animation has not already run (executado false)
                // and status is not -1. Returning true consumes the event so the plain click
                // listener does not also fire.
                if (!animation.executado && painelVirtual.status != -1) {
                    vibraCelular()
                    habilitaCoacao(true)
                    animation.executar()
                }
                true
            }
        itemView.findViewById<ConstraintLayout>(R.id.item_painel_virtual_background)
            .setOnClickListener {
                // A plain tap on a panel with status other than -1 runs the animation with duress
                // mode off, so normal disarm shows instead of disarm under duress.
                if (painelVirtual.status != -1) {
                    habilitaCoacao(false)
                    animation.executar()
                }
            }
        itemView.findViewById<ConstraintLayout>(R.id.item_painel_virtual_armar)
            .setOnClickListener {
                enviarComando(1, it)
            }
        itemView.findViewById<ConstraintLayout>(R.id.item_painel_virtual_armar_stay)
            .setOnClickListener {
                enviarComando(4, it)
            }
        itemView.findViewById<ConstraintLayout>(R.id.item_painel_virtual_desarmar)
            .setOnClickListener {
                enviarComando(2, it)
            }
        itemView.findViewById<ConstraintLayout>(R.id.item_painel_virtual_desarmar_sob_coacao)
            .setOnClickListener {
                enviarComando(40, it)
            }
        itemView.findViewById<ConstraintLayout>(R.id.item_painel_virtual_disparo_acidental)
            .setOnClickListener {
                enviarComando(43, it)
            }
    }

    private fun enviarComando(key: Int, view: View) {
        clickListener?.invoke(painelVirtual, key, view)
        // The listener is called before the local status text changes. With no listener set, only
        // the local feedback runs.
        atualizaStatusComando(key)
    }

    fun atualizaStatusComando(comando: Int) {
        itemView.findViewById<AppCompatTextView>(R.id.item_painel_virtual_status_textView).run {
            text = context.getString(
                when (comando) {
                    4 -> R.string.armando_stay
                    1 -> R.string.armando
                    2,
                    43,
                    40 -> R.string.desarmando
                    else -> R.string.executando
                }
            )
            fadeInFadeOut()
        }
        animation.executar()
    }

    private fun vibraCelular() {
        val vibrator = itemView.context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // VibrationEffect needs API 26. Older versions use the plain millisecond overload, and
        // both branches vibrate for 200 ms.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(200)
        }
    }

    private fun habilitaCoacao(coacao: Boolean) {
        // With status 0, the button visibilities are left as they were. Duress mode from long
        // press shows disarm under duress and hides normal disarm; a plain tap does the reverse.
        if (painelVirtual.status != 0) {
            itemView.findViewById<ConstraintLayout>(R.id.item_painel_virtual_desarmar_sob_coacao).run {
                visibility = if (coacao) View.VISIBLE else View.GONE
            }
            itemView.findViewById<ConstraintLayout>(R.id.item_painel_virtual_desarmar).run {
                visibility = if (coacao) View.GONE else View.VISIBLE
            }

            // The accidental-trigger button is toggled only when the panel is triggered and the
            // flag passed to bindView is true. Otherwise its visibility is not changed here.
            if (painelVirtual.estaDisparado() && disparoAcidental)
                itemView.findViewById<ConstraintLayout>(R.id.item_painel_virtual_disparo_acidental).run {
                    visibility = if (coacao) View.GONE else View.VISIBLE
                }
        }
    }
}
