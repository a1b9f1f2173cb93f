/*
 * Builds a single Acao through three lists shown in one bottom sheet, then hands it to the
 * acaoConfigurada callback. The first list picks a device category. The second observes that
 * category's LiveData on GrupoAcaoViewModel and stores the chosen device's id, descricao and tipo
 * in acao. The third offers commands for that tipo, sets tipoComando, invokes the callback and
 * dismisses. Every stage reuses the same title, back button, warning text and ListView, swapping
 * their contents and click listeners, and the back button moves one stage up.
 */
package br.com.quanono.fullarm.mobile.ui.modules.grupoacao

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView

import androidx.lifecycle.Observer

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.automacao.Pgm
import br.com.quanono.fullarm.mobile.modelo.automacao.Portao
import br.com.quanono.fullarm.mobile.modelo.automacao.Rele
import br.com.quanono.fullarm.mobile.modelo.automacao.Sonoff
import br.com.quanono.fullarm.mobile.modelo.grupoacao.Acao
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.viewmodel.GrupoAcaoViewModel

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * These values follow the item order of the first list built in configuraPrimeriaLista, from
 * painel at 0 to rele at 4.
 */
private const val PAINEL = 0
private const val PORTAO = 1
private const val PGM = 2
private const val SONOFF = 3
private const val RELE = 4

/**
 * The callback defaults to a no-op, so a sheet built without one still dismisses after the last
 * choice but reports nothing.
 */
class ConfiguraAcaoBottomSheet(private val acaoConfigurada: (Acao) -> Unit = {}) :
    BottomSheetDialogFragment() {
    private val viewModel by viewModel<GrupoAcaoViewModel>()
    // Assigned in configuraTamanhoView, which runs from onCreateDialog and so before onStart reads
    // it.
    private lateinit var behavior: BottomSheetBehavior<View>
    // These local copies are refilled on each emission, so a click index in the second list
    // resolves against the list that was shown.
    val paineis = mutableListOf<PainelVirtual>()
    val portoes = mutableListOf<Portao>()
    val pgms = mutableListOf<Pgm>()
    val sonoffs = mutableListOf<Sonoff>()
    val reles = mutableListOf<Rele>()
    // Collects the selection across the second and third stages and is replaced with a fresh Acao
    // each time the second stage is entered.
    var acao = Acao()

    override fun onStart() {
        super.onStart()
        // Opens the sheet fully instead of in its default collapsed height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, R.layout.fragment_configura_acao, null)
        configuraTamanhoView(view, dialog)
        configuraPrimeriaLista(view)

        // Runs after the first list is built, so the category list is already visible while this
        // request is made.
        viewModel.atualizaDispositivos()

        return dialog
    }

    // Resets the shared views to the first stage: the back button is hidden and unbound, and a tap
    // on item N opens the second stage with position N.
    private fun configuraPrimeriaLista(view: View) {
        view.findViewById<ImageButton>(R.id.configura_acao_voltar_button).apply {
            visibility = View.GONE
            setOnClickListener(null)
        }
        view.findViewById<TextView>(R.id.configura_acao_titulo).text =
            getString(R.string.tipo_dispositivo)
        view.findViewById<ListView>(R.id.configura_acao_listView).apply {
            adapter = adapter(
                listOf(
                    getString(R.string.painel),
                    getString(R.string.portao),
                    getString(R.string.pgm),
                    getString(R.string.sonoff),
                    getString(R.string.rele)
                )
            )
            setOnItemClickListener { _, _, position, _ ->
                configuraSegundaLista(view, position)
            }
        }
    }

    // Detaches every category observer owned by this fragment. Without it, an observer from an
    // earlier category could replace the ListView adapter and click handler when its LiveData
    // emits.
    private fun removeObservadores() {
        viewModel.paineis.removeObservers(this)
        viewModel.portoes.removeObservers(this)
        viewModel.pgms.removeObservers(this)
        viewModel.sonoffs.removeObservers(this)
        viewModel.reles.removeObservers(this)
    }

    // Clears the previous observers and selection before observing only the category at position,
    // so fields from an earlier choice never carry into the new acao.
    private fun configuraSegundaLista(view: View, position: Int) {
        removeObservadores()
        acao = Acao()
        view.findViewById<ImageButton>(R.id.configura_acao_voltar_button).apply {
            visibility = View.VISIBLE
            // Back from the second stage returns to the category list and hides the warning, which
            // mostraMensagemDeAviso itself never hides.
            setOnClickListener {
                removeObservadores()
                configuraPrimeriaLista(view)

                view.findViewById<TextView>(R.id.configura_acao_aviso_textView).visibility =
                    View.GONE
            }
        }

        // Every branch follows the same pattern; only the LiveData, the tipo value and the id
        // field differ. For example, position 2 observes pgms, sets tipo 1 and fills idPgm.
        when (position) {
            0 -> {
                view.findViewById<TextView>(R.id.configura_acao_titulo).text =
                    getString(R.string.selecione_painel)
                // The observer runs on each emission while the fragment is active, so the adapter
                // and listener are rebuilt whenever the panel list changes.
                viewModel.paineis.observe(this, Observer { lista ->
                    paineis.apply {
                        clear()
                        addAll(lista)
                    }

                    mostraMensagemDeAviso(
                        view,
                        getString(R.string.nao_ha_paineis_cadastrado_no_sistema),
                        lista.isEmpty()
                    )

                    view.findViewById<ListView>(R.id.configura_acao_listView).apply {
                        adapter = adapter(lista)
                        setOnItemClickListener { _, _, indice, _ ->
                            acao.apply {
                                // Position 0 maps to tipo 2, which configuraTerceiraLista turns
                                // into three arm and disarm options.
                                tipo = 2
                                idPainel = paineis[indice].id
                                descricao = paineis[indice].descricao
                            }
                            // position is passed on so the third stage's back button can rebuild
                            // this same category.
                            configuraTerceiraLista(view, position)
                        }
                    }
                })
            }

            1 -> {
                view.findViewById<TextView>(R.id.configura_acao_titulo).text =
                    getString(R.string.selecione_portao)
                viewModel.portoes.observe(this, Observer { lista ->
                    portoes.apply {
                        clear()
                        addAll(lista)
                    }

                    mostraMensagemDeAviso(
                        view,
                        getString(R.string.nao_ha_portao_cadastrados_no_sistema),
                        lista.isEmpty()
                    )

                    view.findViewById<ListView>(R.id.configura_acao_listView).apply {
                        adapter = adapter(lista)
                        setOnItemClickListener { _, _, indice, _ ->
                            acao.apply {
                                // Position 1 maps to tipo 3, whose command list offers open and
                                // close.
                                tipo = 3
                                idSistemaPortao = portoes[indice].id
                                descricao = portoes[indice].descricao
                            }
                            configuraTerceiraLista(view, position)
                        }
                    }
                })
            }

            2 -> {
                view.findViewById<TextView>(R.id.configura_acao_titulo).text =
                    getString(R.string.selecione_pgm)
                viewModel.pgms.observe(this, Observer { lista ->
                    pgms.apply {
                        clear()
                        addAll(lista)
                    }

                    mostraMensagemDeAviso(
                        view,
                        getString(R.string.nao_ha_pgm_cadastradas_no_sistema),
                        lista.isEmpty()
                    )

                    view.findViewById<ListView>(R.id.configura_acao_listView).apply {
                        adapter = adapter(lista)
                        setOnItemClickListener { _, _, indice, _ ->
                            acao.apply {
                                tipo = 1
                                idPgm = pgms[indice].id
                                descricao = pgms[indice].descricao
                            }
                            configuraTerceiraLista(view, position)
                        }
                    }
                })
            }

            3 -> {
                view.findViewById<TextView>(R.id.configura_acao_titulo).text =
                    getString(R.string.selecione_sonoff)
                viewModel.sonoffs.observe(this, Observer { lista ->
                    sonoffs.apply {
                        clear()
                        addAll(lista)
                    }

                    mostraMensagemDeAviso(
                        view,
                        getString(R.string.nao_ha_sonoff_cadastrados_no_sistema),
                        lista.isEmpty()
                    )

                    view.findViewById<ListView>(R.id.configura_acao_listView).apply {
                        adapter = adapter(lista)
                        setOnItemClickListener { _, _, indice, _ ->
                            acao.apply {
                                // Position 3 maps to tipo 4, whose commands differ from the other
                                // on and off lists.
                                tipo = 4
                                idDispositivo = sonoffs[indice].id
                                descricao = sonoffs[indice].descricao
                            }
                            configuraTerceiraLista(view, position)
                        }
                    }
                })
            }

            4 -> {
                view.findViewById<TextView>(R.id.configura_acao_titulo).text =
                    getString(R.string.selecione_rele)
                viewModel.reles.observe(this, Observer { lista ->
                    reles.apply {
                        clear()
                        addAll(lista)
                    }

                    mostraMensagemDeAviso(
                        view,
                        getString(R.string.nao_ha_rele_cadastradas_no_sistema),
                        lista.isEmpty()
                    )

                    view.findViewById<ListView>(R.id.configura_acao_listView).apply {
                        adapter = adapter(lista)
                        setOnItemClickListener { _, _, indice, _ ->
                            acao.apply {
                                // Position 4 maps to tipo 5, which receives the same command
                                // values as tipo 1.
                                tipo = 5
                                idRele = reles[indice].id
                                descricao = reles[indice].descricao
                            }
                            configuraTerceiraLista(view, position)
                        }
                    }
                })
            }
        }
    }

    // Only ever shows the warning. When mostrar is false the current visibility and text are left
    // unchanged.
    private fun mostraMensagemDeAviso(
        view: View,
        mensagem: String,
        mostrar: Boolean
    ) {
        if (mostrar) {
            view.findViewById<TextView>(R.id.configura_acao_aviso_textView).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.configura_acao_aviso_textView).text = mensagem
        }
    }

    // acao.tipo is always between 1 and 5 here, because every second-list click sets it before
    // calling this method.
    private fun configuraTerceiraLista(view: View, position: Int) {
        view.findViewById<TextView>(R.id.configura_acao_titulo).text =
            getString(R.string.selecionar_acao)
        view.findViewById<ImageButton>(R.id.configura_acao_voltar_button).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // Returning to the second stage re-observes the category, so the list is rebuilt
                // from the LiveData's latest value and acao starts empty again.
                configuraSegundaLista(view, position)
            }
        }

        view.findViewById<ListView>(R.id.configura_acao_listView).apply {
            // Each branch maps the tapped row index to a tipoComando. For tipo 2, rows 0, 1 and 2
            // give 2, 4 and 1.
            when (acao.tipo) {
                1 -> {
                    adapter = adapter(
                        listOf(
                            getString(R.string.ligar),
                            getString(R.string.desligar)
                        )
                    )
                    setOnItemClickListener { _, _, indice, _ ->
                        when (indice) {
                            // Shared with tipo 5 below: both PGM and relé actions use 5 for the
                            // first row and 6 for the second.
                            0 -> acao.tipoComando = 5
                            1 -> acao.tipoComando = 6
                        }

                        // The callback receives the same Acao instance this sheet was editing, and
                        // dismiss ends the flow.
                        acaoConfigurada(acao)
                        dismiss()
                    }
                }

                2 -> {
                    adapter = adapter(
                        listOf(
                            getString(R.string.desarmar),
                            getString(R.string.stay),
                            getString(R.string.armar)
                        )
                    )
                    setOnItemClickListener { _, _, indice, _ ->
                        when (indice) {
                            0 -> acao.tipoComando = 2
                            1 -> acao.tipoComando = 4
                            2 -> acao.tipoComando = 1
                        }

                        acaoConfigurada(acao)
                        dismiss()
                    }
                }

                3 -> {
                    adapter = adapter(
                        listOf(
                            getString(R.string.abrir),
                            getString(R.string.fechar)
                        )
                    )
                    setOnItemClickListener { _, _, indice, _ ->
                        when (indice) {
                            0 -> acao.tipoComando = 9
                            1 -> acao.tipoComando = 10
                        }

                        acaoConfigurada(acao)
                        dismiss()
                    }
                }

                4 -> {
                    adapter = adapter(
                        listOf(
                            getString(R.string.ligar),
                            getString(R.string.desligar)
                        )
                    )
                    setOnItemClickListener { _, _, indice, _ ->
                        when (indice) {
                            // Only the sonoff branch uses 47 and 48 for its two rows.
                            0 -> acao.tipoComando = 47
                            1 -> acao.tipoComando = 48
                        }

                        acaoConfigurada(acao)
                        dismiss()
                    }
                }

                5 -> {
                    adapter = adapter(
                        listOf(
                            getString(R.string.ligar),
                            getString(R.string.desligar)
                        )
                    )
                    setOnItemClickListener { _, _, indice, _ ->
                        when (indice) {
                            0 -> acao.tipoComando = 5
                            1 -> acao.tipoComando = 6
                        }

                        acaoConfigurada(acao)
                        dismiss()
                    }
                }
            }
        }
    }

    // ArrayAdapter displays each element through toString, which is how device objects and plain
    // strings share this adapter.
    fun adapter(lista: List<Any>): ArrayAdapter<Any> =
        ArrayAdapter(
            requireContext(),
            android.R.layout.simple_selectable_list_item,
            lista
        )

    // Sizes the list to half the screen height and the full screen width in pixels, so a 1920 px
    // tall screen gives a 960 px list.
    private fun configuraTamanhoView(view: View, dialog: BottomSheetDialog) {
        view.findViewById<ListView>(R.id.configura_acao_listView).apply {
            layoutParams = layoutParams.apply {
                height = (Resources.getSystem().displayMetrics.heightPixels) / 2
                width = Resources.getSystem().displayMetrics.widthPixels
            }
        }

        // The content must be set first, because view.parent exists only after setContentView.
        // BottomSheetBehavior.from needs that parent.
        dialog.setContentView(view)
        behavior = BottomSheetBehavior.from(view.parent as View)
    }
}
