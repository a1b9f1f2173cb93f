/*
 * Builds AlertDialogs from the dialog_app layout. constroi inflates the layout and adds an OK
 * button that only dismisses, and each chama shows the result, one of them adding a neutral
 * button.
 */
package br.com.quanono.fullarm.mobile.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.quanono.fullarm.mobile.R

/**
 * A modal message over the given view, closed by its OK button, with an optional extra button.
 */
class AppDialog(private val context: Context, private val viewPai: ViewGroup) {

    fun chama(mensagem: String) {
        constroi(mensagem).show()
    }

    fun chama(mensagem: String, botaoExtra: (Void?) -> Unit, tituloBotaoExtra: String) {
        // The extra button calls botaoExtra with null, and the dialog then closes.
        constroi(mensagem)
            .setNeutralButton(tituloBotaoExtra) { _, _ -> botaoExtra(null) }
            .show()
    }

    private fun constroi(mensagem: String): AlertDialog.Builder {
        // The view is inflated against viewPai for its layout params but not attached to it; the
        // dialog takes the view.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_app, viewPai, false)
        view.findViewById<TextView>(R.id.dialog_app_mensagem).text = mensagem
        return AlertDialog.Builder(context)
            .setView(view)
            .setPositiveButton(android.R.string.ok, null)
    }
}
