/*
 * Extensions that set a Snackbar's text from a plain string or string resource, add an "OK" action
 * that dismisses it, then show it.
 */
package br.com.quanono.fullarm.mobile.extension

import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

fun Snackbar.mostraAvisoComConfirmacao(string: String) {
    this.setText(string)

            .setAction("OK") {
                this.dismiss()
            }.show()
}

fun Snackbar.mostraAvisoComConfirmacao(@StringRes resId: Int) {
    this.setText(resId)
            .setAction("OK") {
                this.dismiss()
            }.show()

}
