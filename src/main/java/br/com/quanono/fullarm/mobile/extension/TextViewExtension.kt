package br.com.quanono.fullarm.mobile.extension

import android.graphics.Paint
import android.widget.TextView

/**
 * Adds the underline flag by OR, keeping the paint's other flags.
 */
fun TextView.colocaUnderline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
