/*
 * Sets an ImageView's picture from a drawable resource id, resolved through ContextCompat.
 * setIcone uses the view's own context.
 */
package br.com.quanono.fullarm.mobile.extension

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun ImageView.setDrawable(context: Context, idDrawable: Int) {
    this.setImageDrawable(ContextCompat.getDrawable(context, idDrawable))
}

fun ImageView.setIcone(@DrawableRes icone: Int) {
    setDrawable(context, icone)
}
