/*
 * Shows a full-height bottom sheet for filtering a history list by event type and date range, and
 * writes the choice back to a HistoricoViewModel when applied. onCreateDialog inflates the layout,
 * wires every listener, sizes the sheet and then restores the previous selection from the view
 * model, so the restored radio check runs through the same listener as a user tap. The type and
 * date fields are shared by all listeners and hold the pending choice until the apply button calls
 * filtrarHistorico, which stores it, invokes the filtrar callback and dismisses.
 */
package br.com.quanono.fullarm.mobile.ui.bottomsheet

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.formataDataComDiaDaSemana
import br.com.quanono.fullarm.mobile.ui.dialog.IntervaloDatePickerDialog
import br.com.quanono.fullarm.mobile.ui.dialog.PegarDataDialog
import br.com.quanono.fullarm.mobile.ui.modules.historico.viewmodel.HistoricoViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_filtro_historico.view.*
import java.util.Calendar

/**
 * Both arguments are optional; with no view model nothing is restored or stored, but applying
 * still calls filtrar.
 */
class FiltroHistoricoBottomSheet(
    private val historicoViewModel: HistoricoViewModel? = null,
    private val filtrar: () -> Unit = {}
) : BottomSheetDialogFragment() {

    private lateinit var behavior: BottomSheetBehavior<View>
    // Fragment tag shared by the start-date and end-date pickers.
    val DATE_PICKER_FRAGMENT = "PEGAR_DATA_FRAGMENT_HISTORICO"
    // Both dates start as the current moment and stay that way if no date option is ever checked.
    var dataInicio = Calendar.getInstance()
    var dataFim = Calendar.getInstance()
    // Id of the checked radio button, or null while none is checked.
    private var dataCheckedId: Int? = null
    private var tipo = 0
    // The indicator image that is currently visible, kept so the next selection can hide it.
    private var tipoSelecionado: View? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, R.layout.fragment_filtro_historico, null)
        configuraDialog(view)
        // Must follow configuraDialog and precede preencheDialog, and it sets behavior, which
        // onStart reads.
        configuraDialogEmFullScreen(view, dialog)
        preencheDialog(view)
        return dialog
    }

    private fun preencheDialog(view: View) {
        selecionaTipo(view, historicoViewModel?.tipoFiltro ?: tipo)
        dataCheckedId = historicoViewModel?.dataCheckedId
        preencheData(view)
    }

    private fun preencheData(view: View) {
        dataCheckedId?.let {
            // check fires the listener from configuraData, so "today", "yesterday" and "week" get
            // freshly computed dates; only the specific-date option then loads the stored range.
            view.fragment_filtro_hitosrico_radioGroup.check(it)
            if (ehDataEspecifica(view)){
                dataInicio = historicoViewModel?.dataInicio ?: dataInicio
                dataFim = historicoViewModel?.dataFim ?: dataFim
                preencheDataFinal(view)
                preencheDataInicial(view)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Opens the sheet fully expanded instead of at its collapsed height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun configuraDialogEmFullScreen(view: View, dialog: BottomSheetDialog) {
        val params = view.fragment_filtro_hitosrico.layoutParams
        // Uses the whole screen height in pixels from the system display metrics.
        params.height = Resources.getSystem().displayMetrics.heightPixels
        view.fragment_filtro_hitosrico.layoutParams = params
        dialog.setContentView(view)
        // The parent exists only after setContentView; it is the sheet container the behavior
        // controls.
        behavior = BottomSheetBehavior.from(view.parent as View)
    }

    private fun configuraDialog(view: View) {
        // Marks "all" (type 0) as the default before any stored type is applied.
        selecionaTipo(view.item_filtro_historico_todos_imageView, 0)
        configuraBotaoFechar(view)
        configuraTipo(view)
        configuraData(view)
        configuraBotaoAplicar(view)
    }

    private fun configuraData(view: View) {
        configuraDataEspecifica(view)
        view.fragment_filtro_hitosrico_radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                view.fragment_filtro_hitosrico_filtrar_hoje_radioButton.id -> {
                    view.fragment_filtro_hitosrico_data_especifica_layout.visibility = View.GONE
                    dataInicio = Calendar.getInstance()
                    dataFim = Calendar.getInstance()
                }
                view.fragment_filtro_hitosrico_ontem_radioButton.id -> {
                    view.fragment_filtro_hitosrico_data_especifica_layout.visibility = View.GONE
                    dataInicio = Calendar.getInstance()
                    dataFim = Calendar.getInstance()
                    // Both ends move back one day and keep the current time of day.
                    dataInicio.add(Calendar.DATE, -1)
                    dataFim.add(Calendar.DATE, -1)
                }
                view.fragment_filtro_hitosrico_semana_radioButton.id -> {
                    view.fragment_filtro_hitosrico_data_especifica_layout.visibility = View.GONE
                    dataInicio = Calendar.getInstance()
                    dataFim = Calendar.getInstance()
                    // Only the start moves back, giving a seven-day span; for example, on the 10th
                    // the start is the 3rd and the end is the 10th, both at the current time.
                    dataInicio.add(Calendar.DATE, -7)
                }
                view.fragment_filtro_hitosrico_data_especifica_radioButton.id ->{
                    // Shows the manual date fields and keeps whatever dates were already held.
                    view.fragment_filtro_hitosrico_data_especifica_layout.visibility = View.VISIBLE
                }
            }
            // Recorded for every option, so ehDataEspecifica and the view model see the latest
            // choice.
            dataCheckedId = checkedId
        }
    }

    private fun configuraDataEspecifica(view: View){
        configurarDataFinal(view)
        configurarDataInicial(view)
    }

    private fun configuraBotaoAplicar(view: View) {
        view.fragment_filtro_hitosrico_aplicar_button.setOnClickListener {
            // Only the specific-date mode is validated; the preset options always have filled,
            // ordered dates.
            if (ehDataEspecifica(view)) {
                if (verificaErroNoPreenchimentoDasDatas(view))
                    filtrarHistorico()
            }else{
                filtrarHistorico()
            }
        }
    }

    private fun filtrarHistorico() {
        // Stores the options first so the callback sees the new values.
        alteraOpcoesDoFiltro()
        filtrar()
        this.dismiss()
    }

    private fun alteraOpcoesDoFiltro() {
        historicoViewModel?.tipoFiltro = tipo
        historicoViewModel?.dataCheckedId = dataCheckedId
        historicoViewModel?.setInicio(dataInicio)
        historicoViewModel?.setFim(dataFim)
    }

    private fun ehDataEspecifica(view: View): Boolean {
        // False while nothing is checked.
        return (dataCheckedId != null && dataCheckedId == view.fragment_filtro_hitosrico_data_especifica_radioButton.id)
    }

    private fun configuraTipo(view: View) {
        view.item_filtro_historico_todos.setOnClickListener {
            selecionaTipo(view, 0)
        }
        view.item_filtro_historico_alarmes.setOnClickListener {
            selecionaTipo(view, 1)
        }
        view.item_filtro_historico_panico.setOnClickListener {
            selecionaTipo(view, 2)
        }
        view.item_filtro_historico_arme_desarme.setOnClickListener {
            selecionaTipo(view, 3)
        }
        view.item_filtro_historico_problemas_falhas.setOnClickListener {
            selecionaTipo(view, 4)
        }
        view.item_filtro_historico_outros.setOnClickListener {
            selecionaTipo(view, 5)
        }
    }

    // Hides the previous indicator, shows the one for the given type and stores the raw number;
    // any value other than 0 to 4 shows the "others" indicator, so 7 shows it and sets tipo to 7.
    fun selecionaTipo(view: View, tipo: Int) {
        tipoSelecionado?.visibility = View.GONE
        tipoSelecionado = when (tipo) {
            0 -> view.item_filtro_historico_todos_imageView
            1 -> view.item_filtro_historico_alarmes_imageView
            2 -> view.item_filtro_historico_panico_imageView
            3 -> view.item_filtro_historico_arme_desarme_imageView
            4 -> view.item_filtro_historico_problemas_falhas_imageView
            else -> view.item_filtro_historico_outros_imageView
        }
        tipoSelecionado?.visibility = View.VISIBLE
        this.tipo = tipo
    }

    private fun configuraBotaoFechar(view: View) {
        view.fragment_filtro_hitosrico_fechar_button.setOnClickListener {
            this.dismiss()
        }
    }

    private fun configurarDataInicial(view: View) {
        // A data inicial pode ir de 90 dias atrás até hoje
        var calendar = Calendar.getInstance()
        // The lower bound is computed once when the listener is set up, while the upper bound is
        // taken at each click.
        calendar.add(Calendar.DATE, -90)
        view.fragment_filtro_hitosrico_data_inicial_textInputEditText.setOnClickListener {
            IntervaloDatePickerDialog(
                { datePicker, ano, mes, dia ->
                    dataInicio = Calendar.getInstance()
                    // The date is set with the time of day at the start of that day.
                    dataInicio.set(ano, mes, dia, 0, 0, 0)
                    dataInicio.set(Calendar.MILLISECOND, 0)
                    preencheDataInicial(view)
                }, calendar, Calendar.getInstance()
            ).show(parentFragmentManager, DATE_PICKER_FRAGMENT)
        }
    }

    fun preencheDataInicial(view: View) {
        view.fragment_filtro_hitosrico_data_inicial_textInputEditText.setText(
            dataInicio.time.formataDataComDiaDaSemana()
        )
        view.fragment_filtro_hitosrico_data_inicial_textInputLayout.isErrorEnabled = false
    }


    private fun configurarDataFinal(view: View) {
            view.fragment_filtro_hitosrico_data_final_textInputEditText.setOnClickListener {
                PegarDataDialog(
                    { datePicker, ano, mes, dia ->
                        dataFim = Calendar.getInstance()
                        // Only the date is set, so the end keeps the hour, minute and second of
                        // the moment it was picked; picking the 4th at 14:30 gives the 4th at
                        // 14:30.
                        dataFim.set(ano, mes, dia)
                        preencheDataFinal(view)
                    }).show(parentFragmentManager, DATE_PICKER_FRAGMENT)
            }
    }

    fun preencheDataFinal(view: View) {
        view.fragment_filtro_hitosrico_data_final_textInputEditText.setText(
            dataFim.time.formataDataComDiaDaSemana()
        )
        // Clears an error left by a failed validation.
        view.fragment_filtro_hitosrico_data_final_textInputLayout.isErrorEnabled = false
    }

    // Returns true only when both fields hold text and the start is not after the end. Every check
    // runs, so both fields can show errors at once.
    private fun verificaErroNoPreenchimentoDasDatas(view: View): Boolean {
        var sucesso = true

        if (view.fragment_filtro_hitosrico_data_inicial_textInputEditText.text.toString().isEmpty()) {
            view.fragment_filtro_hitosrico_data_inicial_textInputLayout.error =
                getString(R.string.data_invalida)
            sucesso = false
        }

        if (view.fragment_filtro_hitosrico_data_final_textInputEditText.text.toString().isEmpty()) {
            view.fragment_filtro_hitosrico_data_final_textInputLayout.error =
                getString(R.string.data_invalida)
            sucesso = false
        }

        // Because the start is set to midnight and the end keeps the pick time, the same day on
        // both passes; a start of the 5th at 00:00 with an end of the 4th at 14:30 fails here.
        if (dataInicio.after(dataFim)) {
            sucesso = false
            view.fragment_filtro_hitosrico_data_inicial_textInputLayout.error =
                getString(R.string.data_invalida)
        }

        // False leaves the sheet open with its error messages.
        return sucesso
    }

}
