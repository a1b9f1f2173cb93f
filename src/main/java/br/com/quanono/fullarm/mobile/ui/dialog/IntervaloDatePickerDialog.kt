/*
 * Shows a date picker that opens on today's date and only lets the user pick dates between two
 * calendars, handing the chosen year, zero-based month and day to the callback.
 */
package br.com.quanono.fullarm.mobile.ui.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar

class IntervaloDatePickerDialog(
    private val dataSelecionada: (DatePicker, Int, Int, Int) -> Unit = { _, _, _, _ -> },
    private val inicioIntervalo: Calendar = Calendar.getInstance(),
    private val fimIntervalo: Calendar = Calendar.getInstance(),
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val hoje = Calendar.getInstance()
        val ano = hoje[Calendar.YEAR]
        val mes = hoje[Calendar.MONTH]
        val dia = hoje[Calendar.DAY_OF_MONTH]
        return DatePickerDialog(requireContext(), { view: DatePicker, year: Int, month: Int, day: Int ->
            dataSelecionada(view, year, month, day)
        }, ano, mes, dia).apply {
            // Both bounds default to the moment the dialog object is built, so without arguments
            // the picker allows only that single day.
            datePicker.maxDate = fimIntervalo.timeInMillis
            datePicker.minDate = inicioIntervalo.timeInMillis
        }
    }

}
