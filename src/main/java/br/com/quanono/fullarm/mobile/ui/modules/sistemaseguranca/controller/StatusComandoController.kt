/*
 * Turns a Comando's numeric status and tipo into a progress or result label on a status TextView
 * inside the given view, and starts or stops a fade on the status image and text. atualiza passes
 * to atualizaTextView, which sends status up to 2 to executando and starts the fade. Higher
 * statuses stop the animations and go to executado, which uses estaExecutando to check whether an
 * in-progress label is still on screen. Labels come from the optional context, so with a null
 * context the text is set to null.
 */
package br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.controller

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.fadeInFadeOut
import br.com.quanono.fullarm.mobile.modelo.Comando

class StatusComandoController(
    private val context: Context?
) {

    fun atualiza(view: View, comando: Comando): Boolean {
        return atualizaTextView(view, comando)
    }

    /**
     * Returns false only for a null status, status 3, or a status other than 10 and 22 while the
     * text still shows an in-progress label; every other case returns true.
     */
    private fun atualizaTextView(view: View, comando: Comando): Boolean {
        comando.status?.let {
            // Any value up to 2, negatives included, takes this branch and returns true, though
            // executando writes text only for 0..2.
            if (it <= 2) {
                executando(comando, view.findViewById(R.id.fragment_painel_virtual_status_textView))

                view.findViewById<AppCompatImageView>(R.id.fragment_painel_virtual_status_imageView).fadeInFadeOut()
                view.findViewById<AppCompatTextView>(R.id.fragment_painel_virtual_status_textView).fadeInFadeOut()

                return true
            } else {
                // Clearing first stops fades started by an earlier in-progress update before the
                // final label is written.
                view.findViewById<AppCompatImageView>(R.id.fragment_painel_virtual_status_imageView).clearAnimation()
                view.findViewById<AppCompatTextView>(R.id.fragment_painel_virtual_status_textView).clearAnimation()

                return executado(comando, view.findViewById(R.id.fragment_painel_virtual_status_textView))
            }
        }

        return false
    }

    private fun executado(comando: Comando, textView: TextView): Boolean {
        comando.status?.let {
            if (it == 3) return false
        }

        comando.status.also {
            // Only 10 and 22 write a result label; a tipo outside the three groups keeps the old
            // text, e.g. status 10 with tipo 5 leaves whatever was shown.
            if (it == 10 || it == 22) {
                comando.tipo?.let {
                    if (it == 2 || it == 40 || it == 43) {
                        textView.text = (context?.getString(R.string.desarmado))
                    } else if (it == 1 || it == 3 || it == 38 || it == 26) {
                        textView.text = (context?.getString(R.string.armado))
                    } else {
                        if (it == 4 || it == 37 || it == 25 || it == 39) {
                            textView.text = (context?.getString(R.string.armado_stay))
                        }
                    }
                }
            } else if (estaExecutando(textView)) {
                return false
            }
        }

        return true
    }

    /**
     * Compares the current text with the four in-progress labels; with a null context every
     * getString is null, never equals the String, and this returns false.
     */
    private fun estaExecutando(textView: TextView): Boolean {
        val atual = textView.text.toString()

        if (atual == (context?.getString(R.string.desarmando)) ||
            atual == (context?.getString(R.string.armando)) ||
            atual == (context?.getString(R.string.armando_stay)) ||
            atual == (context?.getString(R.string.executando))) {
            return true
        }

        return false
    }

    private fun executando(comando: Comando, textView: TextView) {
        comando.status?.let {
            if (it in 0..2) {
                // A tipo matching none of the groups, e.g. 5, falls through to the generic
                // executando label.
                comando.tipo.let {
                    if (it == 2 || it == 40 || it == 43) {
                        textView.text = (context?.getString(R.string.desarmando))
                    } else if (it == 1 || it == 3 || it == 38 || it == 26) {
                        textView.text = (context?.getString(R.string.armando))
                    } else if (it == 4 || it == 37 || it == 25 || it == 39) {
                        textView.text = (context?.getString(R.string.armando_stay))
                    } else {
                        textView.text = (context?.getString(R.string.executando))
                    }
                }
            }
        }
    }
}
