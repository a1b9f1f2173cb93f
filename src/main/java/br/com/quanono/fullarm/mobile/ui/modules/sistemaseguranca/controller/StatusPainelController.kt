/*
 * Drives a security panel screen from a PainelVirtual by showing the command buttons that may be
 * used and setting the status text and icon with a colour, drawable and animation for each panel
 * status. atualizaPainel first hides all five buttons on every call. The status branch then
 * re-shows only those allowed both by the status and by comandos_disponiveis, so no button stays
 * visible from an earlier state. The status helpers share atualizaTextView and atualizaImageView,
 * which tint, set content and may restart a bounce. All views are given at construction and reused
 * on every update.
 */
package br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.controller

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.fastFadeInFadeOut
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual

/**
 * Colour resource ids, turned into actual colours through ContextCompat.getColor at each update.
 */
private const val AMARELO = R.color.amarelo
private const val BRANCO_ESCURO = R.color.brancoEscuro
private const val VERDE_AGUA = R.color.verdeAgua
private const val VERMELHO = R.color.vermelho

class StatusPainelController(
    private val armarStay: View,
    private val armar: View,
    private val desarmar: View,
    private val coacao: View,
    private val disparoAcidental: View,
    private val statusTextView: TextView,
    private val statusimageView: AppCompatImageView
) {

    /**
     * disparoAcidentalHabilitado only matters for status 4; status 2 and any value other than 0,
     * 1, 3 and 4 show the disconnected state with every button hidden.
     */
    fun atualizaPainel(painel: PainelVirtual, disparoAcidentalHabilitado: Boolean = false) {
        desabilitarArme()
        desabilitarArmeStay()
        desabilitarDesarme()
        desabilitarDesarmeSobCoacao()
        desabilitarDisparoAcidental()

        // Status 0 can offer arm and arm-stay, 1 and 3 offer only disarm, and 4 offers disarm plus
        // the accidental-trigger button when enabled.
        when (painel.status) {
            0 -> {
                habilitarArme(painel.comandos_disponiveis)
                habilitarArmeStay(painel.comandos_disponiveis)
                statusDesarmado()
            }
            1 -> {
                habilitarDesarme(painel.comandos_disponiveis)
                statusArmado()
            }
            3 -> {
                habilitarDesarme(painel.comandos_disponiveis)
                statusArmadoStay()
            }
            4 -> {
                habilitarDesarme(painel.comandos_disponiveis)
                statusDisparado()
                habilitarDisparoAcidental(disparoAcidentalHabilitado)
            }
            else -> {
                // Disconectado
                statusDesconectado()
            }
        }
    }

    /**
     * Only retints the icon and bounces it, so the drawable from the previous status stays while
     * the label changes to desconectado.
     */
    private fun statusDesconectado() {
        statusTextView.let {
            atualizaTextView(it, BRANCO_ESCURO, R.string.desconectado, true)
        }

        statusimageView.let {
            it.setColorFilter(ContextCompat.getColor(it.context, BRANCO_ESCURO))
            it.startAnimation(AnimationUtils.loadAnimation(it.context, R.anim.bounce))
        }
    }

    /**
     * No bounce here; after a one-second delay posted on the animation timeline, both the text and
     * the icon start the fast fade.
     */
    private fun statusDisparado() {
        statusTextView.let {
            atualizaTextView(it, VERMELHO, R.string.disparado, false)
            it.postOnAnimationDelayed({ it.fastFadeInFadeOut() }, 1000L)
        }

        statusimageView.let {
            atualizaImageView(it, VERMELHO, R.drawable.ic_megaphone, false)
            it.postOnAnimationDelayed({
                it.fastFadeInFadeOut()
            }, 1000L)
        }
    }

    private fun statusDesarmado() {
        statusTextView.let {
            atualizaTextView(it, VERDE_AGUA, R.string.desarmado, true)
        }

        statusimageView.let {
            atualizaImageView(it, VERDE_AGUA, R.drawable.ic_cadeado_aberto, true)
        }
    }

    private fun statusArmadoStay() {
        statusTextView.let {
            atualizaTextView(it, AMARELO, R.string.armado_stay, true)
        }

        statusimageView.let {
            atualizaImageView(it, AMARELO, R.drawable.ic_cadeado_fechado, true)
        }
    }

    private fun statusArmado() {
        statusTextView.let {
            atualizaTextView(it, VERMELHO, R.string.armado, true)
        }

        statusimageView.let {
            atualizaImageView(it, VERMELHO, R.drawable.ic_cadeado_fechado, true)
        }
    }

    private fun desabilitarArme() {
        armar.visibility = View.GONE
    }

    private fun desabilitarArmeStay() {
        armarStay.visibility = View.GONE
    }

    private fun desabilitarDesarme() {
        desarmar.visibility = View.GONE
    }

    private fun desabilitarDesarmeSobCoacao() {
        coacao.visibility = View.GONE
    }

    private fun desabilitarDisparoAcidental() {
        disparoAcidental.visibility = View.GONE
    }

    /**
     * Each habilitar helper only ever sets VISIBLE and relies on atualizaPainel having set GONE
     * just before.
     */
    private fun habilitarDesarme(comandos: PainelVirtual.ComandosDisponiveis) {
        if (comandos.desarme) {
            desarmar.visibility = View.VISIBLE
        }
    }

    private fun habilitarDisparoAcidental(disparoAcidentalHabilitado: Boolean) {
        if (disparoAcidentalHabilitado) {
            disparoAcidental.visibility = View.VISIBLE
        }
    }

    private fun habilitarArme(comandos: PainelVirtual.ComandosDisponiveis) {
        if (comandos.arme) {
            armar.visibility = View.VISIBLE
        }
    }

    private fun habilitarArmeStay(comandos: PainelVirtual.ComandosDisponiveis) {
        if (comandos.arme_stay) {
            armarStay.visibility = View.VISIBLE
        }
    }

    /**
     * Tints the given image and swaps its drawable; the bounce, when requested, runs on
     * statusimageView.
     */
    private fun atualizaImageView(
        imageView: AppCompatImageView,
        cor: Int,
        imagem: Int,
        anima: Boolean
    ) {
        imageView.let {
            it.setColorFilter(ContextCompat.getColor(it.context, cor))
            it.setImageDrawable(ContextCompat.getDrawable(it.context, imagem))

            // Clearing before starting makes the bounce restart from its beginning when the same
            // state is applied twice.
            if (anima) {
                statusimageView.let {
                    it.clearAnimation()
                    it.startAnimation(AnimationUtils.loadAnimation(it.context, R.anim.bounce))
                }
            }
        }
    }

    /**
     * texto defaults to null, in which case only the colour changes and the current text stays;
     * the bounce, when requested, runs on statusTextView.
     */
    private fun atualizaTextView(
        textView: TextView,
        cor: Int,
        @StringRes texto: Int? = null,
        anima: Boolean
    ) {
        textView.let {
            it.setTextColor(ContextCompat.getColor(it.context, cor))
            texto?.let {
                textView.text = it.let(textView.context::getString)
            }

            if (anima) {
                statusTextView.let {
                    it.clearAnimation()
                    it.startAnimation(AnimationUtils.loadAnimation(it.context, R.anim.bounce))
                }
            }
        }
    }
}
