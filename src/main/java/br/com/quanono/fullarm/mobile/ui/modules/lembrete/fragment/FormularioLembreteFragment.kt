/*
 * Shows a form for creating or editing an arm reminder (LembreteArme); when the navigation
 * argument lembreteArme is present, the form is prefilled from it and saving updates it instead of
 * creating a new one. onViewCreated wires every control, then prefills the form, while the virtual
 * panel list arrives later through the view model's LiveData and fills both the spinner and the
 * paineis field. On save, the form is checked in a fixed chain (time, then arm type, then panels),
 * a LembreteArme is built from the widgets, and the boolean result from the view model decides
 * whether to leave the screen or show an error dialog.
 */
package br.com.quanono.fullarm.mobile.ui.modules.lembrete.fragment

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.finalDoDia
import br.com.quanono.fullarm.mobile.extension.formataParaHoraMinuto
import br.com.quanono.fullarm.mobile.extension.converteParaDateIgnorandoTZ
import br.com.quanono.fullarm.mobile.extension.converteParaString
import br.com.quanono.fullarm.mobile.extension.mostraDialog
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.lembrete.LembreteArme
import br.com.quanono.fullarm.mobile.ui.modules.lembrete.viewmodel.FormularioViewModel
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.google.android.material.chip.Chip
import org.koin.android.viewmodel.ext.android.viewModel
import java.util.Calendar

class FormularioLembreteFragment : Fragment() {

    private val args: FormularioLembreteFragmentArgs by navArgs()
    /**
     * Set only when paineisVirtuais emits, so validaPaineis checks isInitialized before reading
     * it; constroiLembrete runs only after that check passes.
     */
    private lateinit var paineis : List<PainelVirtual>

    private val viewModel: FormularioViewModel by viewModel()
    /**
     * Both lazy lists look up views with !!, so they must first be read after the fragment's view
     * exists; their first reads happen in configuraBotoesSemana and configuraChipArme inside
     * onViewCreated.
     */
    private val botoesSemana: List<AppCompatButton> by lazy { botoesDaSemana() }
    private val chipArmes: List<Chip> by lazy { botoesDeArme() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_formulario_lembrete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.lembretes)
        configuraBotoesSemana()
        configuraChipArme()
        configuraHorario()
        configuraSpinner()
        configuraBotaoSalvar()

        // Registered before preencheFormulario so that prefilling the repeat box runs this
        // listener and shows or hides the weekday row to match.
        view.findViewById<CheckBox>(R.id.formulario_lembrete_repetir)
            .setOnCheckedChangeListener { _, isChecked ->
                view.findViewById<LinearLayout>(R.id.fragment_cronograma_botoes).visibility =
                    if (isChecked) View.VISIBLE else View.GONE
            }

        preencheFormulario()
    }

    /**
     * The button is disabled and animated while saving, which blocks repeated taps until
     * terminaDeSalvarLembrete re-enables it.
     */
    private fun configuraBotaoSalvar() {
        view?.findViewById<CircularProgressButton>(R.id.formulario_lembrete_salvar)?.setOnClickListener {
            if (!validaFormulario()) return@setOnClickListener

            habilitaBotaoSalvar(false)
            val lembrete = constroiLembrete()

            // A non-null argument means edit mode, so the change goes through alteraLembrete;
            // otherwise the reminder is new and goes through salvaLembrete.
            if (args.lembreteArme != null) {
                viewModel.alteraLembrete(lembrete).observe(viewLifecycleOwner, Observer {
                    terminaDeSalvarLembrete(it)
                })
            } else {
                viewModel.salvaLembrete(lembrete).observe(viewLifecycleOwner, Observer {
                    terminaDeSalvarLembrete(it)
                })
            }
        }
    }

    /**
     * The button is restored on both outcomes; a true result pops back to the previous screen, a
     * false one keeps the form open with an error dialog.
     */
    private fun terminaDeSalvarLembrete(it: Boolean) {
        habilitaBotaoSalvar(true)
        if (it) {
            findNavController().popBackStack()
        } else {
            mostraDialog(getString(R.string.erro_salvar_lembrete))
        }
    }

    private fun validaFormulario(): Boolean {
        return validaHorario()
    }

    /**
     * Each step calls the next only on success and shows its own dialog on failure, so at most one
     * message appears per save attempt.
     */
    private fun validaHorario(): Boolean {
        var isValido = false;

        if (view?.findViewById<EditText>(R.id.formulario_lembrete_horario_editText)?.text.toString().isNotEmpty()) {
            isValido = validaChips()
        } else {
            mostraDialog(getString(R.string.preencha_horario_lembrete))
        }

        return isValido
    }

    private fun validaChips(): Boolean {
        // The loop returns on the first checked chip, so reaching the dialog below means no arm
        // type is selected.
        chipArmes.forEach {
            if (it.isChecked) {
                return validaPaineis()
            }
        }

        mostraDialog(getString(R.string.selecione_um_tipo_arme))
        return false
    }

    private fun validaPaineis(): Boolean {
        if (::paineis.isInitialized && paineis.isNotEmpty()) {
            return true
        } else {
            mostraDialog(getString(R.string.precisa_selecionar_um_painel_para_vincular_com_o_lembrete))
            return false
        }
    }

    private fun habilitaBotaoSalvar(isHabilitar: Boolean) {
        if (isHabilitar) {
            view?.findViewById<CircularProgressButton>(R.id.formulario_lembrete_salvar)?.isEnabled = true
            view?.findViewById<CircularProgressButton>(R.id.formulario_lembrete_salvar)?.revertAnimation()
        } else {
            view?.findViewById<CircularProgressButton>(R.id.formulario_lembrete_salvar)?.isEnabled = false
            view?.findViewById<CircularProgressButton>(R.id.formulario_lembrete_salvar)?.startAnimation()
        }
    }

    private fun configuraSpinner() {
        viewModel.paineisVirtuais.observe(viewLifecycleOwner, Observer { paineisVirtuais ->
            paineis = paineisVirtuais
            // ArrayAdapter shows each PainelVirtual through its toString, and constroiLembrete
            // later compares that shown text with descricao to find the chosen panel.
            view?.findViewById<Spinner>(R.id.formulario_lembrete_paineis)?.adapter = context?.let {
                ArrayAdapter(
                    it,
                    android.R.layout.simple_spinner_dropdown_item,
                    paineisVirtuais
                )
            }

            // In edit mode this selects the panel whose id matches the stored id_painel_virtual;
            // if none matches, the spinner keeps its default position.
            args.lembreteArme?.let { lembreteArme ->
                paineisVirtuais.forEachIndexed { index, painel ->
                    if (painel.id == lembreteArme.id_painel_virtual) {
                        view?.findViewById<Spinner>(R.id.formulario_lembrete_paineis)?.setSelection(index)
                    }
                }
            }
        })
    }

    private fun configuraHorario() {
        view?.findViewById<EditText>(R.id.formulario_lembrete_horario_editText)?.setOnClickListener {
            abreDataPicker()
        }
    }

    private fun abreDataPicker() {
        // Starts from the current time unless the field already holds a value, so reopening the
        // picker shows the time chosen before.
        val calendario = Calendar.getInstance()

        val dataSetListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
            calendario.apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
            }

            view?.findViewById<EditText>(R.id.formulario_lembrete_horario_editText)?.setText(
                calendario.time.formataParaHoraMinuto()
            )
        }

        val horaMinuto =
            view?.findViewById<EditText>(R.id.formulario_lembrete_horario_editText)?.text.toString()
        if (horaMinuto.isNotEmpty()) {
            // Expects the "HH:mm" text that formataParaHoraMinuto writes, for example "07:30"
            // gives hour 7 and minute 30.
            val hora = horaMinuto.split(":")
            calendario.apply {
                set(Calendar.HOUR_OF_DAY, hora[0].toInt())
                set(Calendar.MINUTE, hora[1].toInt())
            }
        }

        // The final true requests the 24-hour picker, which fits the HOUR_OF_DAY values used
        // everywhere else.
        TimePickerDialog(
            context, dataSetListener,
            calendario.get(Calendar.HOUR_OF_DAY),
            calendario.get(Calendar.MINUTE),
            true
        ).show()
    }

    private fun configuraChipArme() {
        // Makes the three chips act as a single choice: a tap unchecks all of them and then checks
        // only the tapped one.
        chipArmes.forEachIndexed { index, chip ->
            chip.setOnClickListener {
                chipArmes.forEach { it.isChecked = false }
                chipArmes[index].isChecked = true
            }
        }
    }

    private fun configuraBotoesSemana() {
        // Every day starts unselected; a tap flips that button's own isSelected state through
        // selecionaDiaDaSemana.
        botoesSemana.forEach { botaoDia ->
            botaoDia.isSelected = false
            botaoDia.setOnClickListener {
                selecionaDiaDaSemana(botaoDia, !it.isSelected)
            }
        }
    }

    /**
     * Selection state and text color are updated together: blue when selected, grey when not.
     */
    private fun selecionaDiaDaSemana(botao: AppCompatButton, isSelecionar: Boolean) {
        botao.isSelected = isSelecionar
        botao.setTextColor(
            ContextCompat.getColor(
                botao.context,
                if (botao.isSelected) R.color.azul else R.color.cinza
            )
        )
    }

    private fun constroiLembrete(): LembreteArme {
        // In edit mode the argument object itself is changed and sent, not a new instance.
        val lembrete = if (args.lembreteArme != null) args.lembreteArme!! else LembreteArme()

        lembrete.ativo = lembrete.ativo

        // The date comes from finalDoDia applied to today, then only hour and minute are replaced
        // with the entered time; "18:45" sets 18 and 45 on that calendar.
        val dataSelecionada = Calendar.getInstance().finalDoDia()
        val hora = view?.findViewById<EditText>(R.id.formulario_lembrete_horario_editText)?.text.toString().split(":")
        dataSelecionada.set(Calendar.HOUR_OF_DAY, hora[0].toInt())
        dataSelecionada.set(Calendar.MINUTE, hora[1].toInt())

        lembrete.data = dataSelecionada.time.converteParaString()

        // Matches by descricao against the spinner's shown text; with no match id_painel_virtual
        // keeps its old value, and if two panels share a descricao the last one wins.
        paineis.forEach { painel ->
            if (view?.findViewById<Spinner>(R.id.formulario_lembrete_paineis)?.selectedItem.toString() == painel.descricao) {
                lembrete.id_painel_virtual = painel.id
            }
        }

        // Type codes are 3 for disarm, 2 for stay arm and 1 for arm. When several chips were
        // checked, the later checks win in the order arm, stay arm, disarm, but the chip listeners
        // normally leave exactly one checked.
        if (view?.findViewById<Chip>(R.id.formulario_lembrete_desarme)?.isChecked!!) {
            lembrete.tipo = 3
        }

        if (view?.findViewById<Chip>(R.id.formulario_lembrete_armeStay)?.isChecked!!) {
            lembrete.tipo = 2
        }

        if (view?.findViewById<Chip>(R.id.formulario_lembrete_arme)?.isChecked!!) {
            lembrete.tipo = 1
        }

        lembrete.continuar_lembrando =
            view?.findViewById<CheckBox>(R.id.formulario_lembrete_continuar_lembrando)?.isChecked == true

        lembrete.auto_armar =
            view?.findViewById<CheckBox>(R.id.formulario_lembrete_executar_comando)?.isChecked == true

        // When repeat is unchecked, every day is stored as false, whatever the day buttons still
        // show.
        lembrete.repetir.apply {
            val isRepetir = view?.findViewById<CheckBox>(R.id.formulario_lembrete_repetir)?.isChecked == true
            dom = if (isRepetir) view?.findViewById<AppCompatButton>(R.id.formulario_lembrete_domingo)?.isSelected!! else false
            seg = if (isRepetir) view?.findViewById<AppCompatButton>(R.id.formulario_lembrete_segunda)?.isSelected!! else false
            ter = if (isRepetir) view?.findViewById<AppCompatButton>(R.id.formulario_lembrete_terca)?.isSelected!! else false
            qua = if (isRepetir) view?.findViewById<AppCompatButton>(R.id.formulario_lembrete_quarta)?.isSelected!! else false
            qui = if (isRepetir) view?.findViewById<AppCompatButton>(R.id.formulario_lembrete_quinta)?.isSelected!! else false
            sex = if (isRepetir) view?.findViewById<AppCompatButton>(R.id.formulario_lembrete_sexta)?.isSelected!! else false
            sab = if (isRepetir) view?.findViewById<AppCompatButton>(R.id.formulario_lembrete_sabado)?.isSelected!! else false
        }

        return lembrete
    }

    private fun preencheFormulario() {
        // Does nothing for a new reminder, so the form then keeps the blank state set by the
        // configure methods.
        args.lembreteArme?.let { lembreteArme ->
            view?.findViewById<EditText>(R.id.formulario_lembrete_horario_editText)?.setText(
                lembreteArme.data.converteParaDateIgnorandoTZ()?.formataParaHoraMinuto().toString()
            )
            view?.findViewById<Chip>(R.id.formulario_lembrete_arme)?.isChecked = lembreteArme.tipo == 1
            view?.findViewById<Chip>(R.id.formulario_lembrete_desarme)?.isChecked = lembreteArme.tipo == 3
            view?.findViewById<Chip>(R.id.formulario_lembrete_armeStay)?.isChecked = lembreteArme.tipo == 2
            view?.findViewById<CheckBox>(R.id.formulario_lembrete_continuar_lembrando)?.isChecked =
                lembreteArme.continuar_lembrando
            view?.findViewById<CheckBox>(R.id.formulario_lembrete_executar_comando)?.isChecked =
                lembreteArme.auto_armar

            lembreteArme.repetir.apply {
                // The repeat box is checked when any weekday is set; through the listener above,
                // this also shows the weekday row.
                view?.findViewById<CheckBox>(R.id.formulario_lembrete_repetir)?.isChecked =
                    dom || seg || ter || qua || qui || sex || sab
                selecionaDiaDaSemana(view?.findViewById(R.id.formulario_lembrete_domingo)!!, dom)
                selecionaDiaDaSemana(view?.findViewById(R.id.formulario_lembrete_segunda)!!, seg)
                selecionaDiaDaSemana(view?.findViewById(R.id.formulario_lembrete_terca)!!, ter)
                selecionaDiaDaSemana(view?.findViewById(R.id.formulario_lembrete_quarta)!!, qua)
                selecionaDiaDaSemana(view?.findViewById(R.id.formulario_lembrete_quinta)!!, qui)
                selecionaDiaDaSemana(view?.findViewById(R.id.formulario_lembrete_sexta)!!, sex)
                selecionaDiaDaSemana(view?.findViewById(R.id.formulario_lembrete_sabado)!!, sab)
            }
        }
    }

    /**
     * The order runs Sunday through Saturday, which matches the dom to sab fields of repetir.
     */
    private fun botoesDaSemana(): List<AppCompatButton> = listOf(
        view?.findViewById(R.id.formulario_lembrete_domingo)!!,
        view?.findViewById(R.id.formulario_lembrete_segunda)!!,
        view?.findViewById(R.id.formulario_lembrete_terca)!!,
        view?.findViewById(R.id.formulario_lembrete_quarta)!!,
        view?.findViewById(R.id.formulario_lembrete_quinta)!!,
        view?.findViewById(R.id.formulario_lembrete_sexta)!!,
        view?.findViewById(R.id.formulario_lembrete_sabado)!!
    )

    /**
     * Chip order here sets the index used by configuraChipArme; the type codes are assigned by
     * view id in constroiLembrete, not by this order.
     */
    private fun botoesDeArme(): List<Chip> = listOf(
        view?.findViewById(R.id.formulario_lembrete_arme)!!,
        view?.findViewById(R.id.formulario_lembrete_desarme)!!,
        view?.findViewById(R.id.formulario_lembrete_armeStay)!!
    )
}
