/*
 * Shows a date picker that opens on today's date and blocks future dates, passing the chosen year,
 * zero-based month and day to the callback.
 */
package br.com.quanono.fullarm.mobile.ui.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar

class PegarDataDialog(
    private val dataSelecionada: (DatePicker, Int, Int, Int) -> Unit = { _, _, _, _ -> },
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val hoje = Calendar.getInstance()
        val ano = hoje[Calendar.YEAR]
        val mes = hoje[Calendar.MONTH]
        val dia = hoje[Calendar.DAY_OF_MONTH]
        return DatePickerDialog(context!!, { datePicker, year, month, day ->
            dataSelecionada(datePicker, year, month, day)
        }, ano, mes, dia).apply {
            // The upper bound is the moment the dialog is created, so today stays selectable but
            // every later day is disabled.
            datePicker.maxDate = hoje.timeInMillis
        }
    }
}
