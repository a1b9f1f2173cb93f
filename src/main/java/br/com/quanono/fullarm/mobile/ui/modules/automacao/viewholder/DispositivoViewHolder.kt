/*
 * Renders one automation device row in a RecyclerView and turns taps on it into commands. bindView
 * stores the device and the callback, then one refresh pass bounces the card and sets the
 * description, status text, background colour, click handlers and icon tint from the device's
 * connection state and tipo value. A tap either toggles the expandable command panel or passes an
 * EnviarComando to the callback, after which the status text shows an executing message with a
 * fade. bindView must run before any handler fires, because the handlers read the lateinit device.
 */
package br.com.quanono.fullarm.mobile.ui.modules.automacao.viewholder

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.fadeInFadeOut
import br.com.quanono.fullarm.mobile.modelo.automacao.Dispositivo
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.ui.animation.ExpandViewAnimation

/**
 * The context is nullable: the bounce animation and the panel height get it as is, while the other
 * steps use each view's own context.
 */
class DispositivoViewHolder(private val context: Context?, itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private lateinit var dispositivo: Dispositivo
    /**
     * This callback is replaced on every bind. When it is null, no command is passed on, but the
     * status text still switches to executing.
     */
    private var click: ((EnviarComando, View) -> Unit)? = null

    /**
     * The panel view and its height are resolved once, on first use, and then reused across
     * rebinds of this holder; a null context gives a null height.
     */
    private val animation: ExpandViewAnimation by lazy {
        ExpandViewAnimation(
            itemView.findViewById<LinearLayout>(R.id.list_item_automacao_comandos),
            context?.resources?.getDimensionPixelSize(R.dimen.painel_virtual_comandos_height)
        )
    }

    fun bindView(
        dispositivo: Dispositivo,
        click: ((EnviarComando, View) -> Unit)?
    ) {
        // The click listeners read this field when a tap happens, so they always act on the device
        // from the latest bind.
        this.dispositivo = dispositivo
        this.click = click
        atualizacaoDoDispositivo()
    }

    private fun atualizacaoDoDispositivo() {
        // The bounce replays on every bind, including rebinds while scrolling.
        itemView.findViewById<CardView>(R.id.list_item_automacao_cardView)
            .startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce))
        defineDescricao()
        defineStatusTextView()
        defineStatusBackgroundColor()
        configuraClicks()
        configuraImageView()
    }

    private fun configuraImageView() {
        itemView.findViewById<AppCompatImageView>(R.id.list_item_automacao_status_imageView).let {
            // The tint depends only on tipo: tipo 2 is white and every other tipo is grey, whether
            // or not the device is connected.
            if (dispositivo.tipo() == 2) {
                it.setColorFilter(ContextCompat.getColor(it.context, R.color.branco))
            } else {
                it.setColorFilter(ContextCompat.getColor(it.context, R.color.cinza))
            }
        }
    }

    private fun defineStatusBackgroundColor() {
        itemView.findViewById<ConstraintLayout?>(R.id.list_item_automacao_background)?.let { layout ->
            layout.context.let { context ->
                var color = if (dispositivo.isConectado()) {
                    when (dispositivo.tipo()) {
                        2 -> {
                            if (dispositivo.estaAcionado()) {
                                R.color.azul
                            } else {
                                R.color.cinzaClaro
                            }
                        }
                        else -> R.color.branco
                    }
                } else {
                    R.color.cinza
                }

                layout.setBackgroundColor(ContextCompat.getColor(context, color))
            }
        }
    }

    private fun defineStatusTextView() {
        itemView.findViewById<AppCompatTextView?>(R.id.list_item_automacao_status_textView)?.let {
            it.setTextColor(ContextCompat.getColor(it.context, R.color.branco))
            // This stops any fade left by an earlier atualizaStatusComando on this recycled view.
            it.clearAnimation()
            it.text = if (dispositivo.isConectado()) {
                when (dispositivo.tipo()) {
                    2 -> if (dispositivo.estaAcionado()) {
                        it.context.getString(R.string.ligado)
                    } else {
                        it.context.getString(R.string.desligado)
                    }
                    else -> String()
                }
            } else {
                it.context.getString(R.string.offline)
            }
        }
    }

    private fun defineDescricao() {
        itemView.findViewById<AppCompatTextView>(R.id.list_item_automacao_descricao).let {
            it.text = dispositivo.descricao()
            // White text goes on the coloured backgrounds (tipo 2 or disconnected), and grey text
            // on the white background.
            if (dispositivo.tipo() == 2 || !dispositivo.isConectado()) {
                it.setTextColor(ContextCompat.getColor(it.context, R.color.branco))
            } else {
                it.setTextColor(ContextCompat.getColor(it.context, R.color.cinza))
            }
        }
    }

    private fun configuraClicks() {
        // A disconnected row clears its listener, so a recycled holder cannot keep the previous
        // device's tap action.
        if (dispositivo.isConectado()){
            itemView.setOnClickListener {
                // Tipo 1 and unknown tipos toggle the panel; tipo 2 sends comandoAutomatico, and
                // tipo 3 sends comandoAtivar at once.
                when (dispositivo.tipo()) {
                    1 -> animation.executar()
                    2 -> enviarComando(dispositivo.comandoAutomatico(), it)
                    3 -> enviarComando(dispositivo.comandoAtivar(), it)
                    else -> animation.executar()
                }
            }
        }else{
            itemView.setOnClickListener(null)
        }

        // The panel buttons are wired whatever the connection state, and each one closes the panel
        // before sending.
        itemView.findViewById<ConstraintLayout>(R.id.list_item_automacao_desligar)
            .setOnClickListener {
                animation.fechar()
                enviarComando(dispositivo.comandoDesativar(), it)
            }

        itemView.findViewById<ConstraintLayout>(R.id.list_item_automacao_ligar)
            .setOnClickListener {
                animation.fechar()
                enviarComando(dispositivo.comandoAtivar(), it)
            }
    }

    private fun enviarComando(comando: EnviarComando, it: View) {
        click?.invoke(comando, it)
        // The callback runs first; the executing text then stays until the next bind redraws the
        // status.
        atualizaStatusComando()
    }

    fun atualizaStatusComando() {
        itemView.findViewById<AppCompatTextView>(R.id.list_item_automacao_status_textView)
            .apply {
                text = context.getString(R.string.executando)
                fadeInFadeOut()
            }
    }
}
