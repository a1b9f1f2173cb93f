/*
 * Shows a form for creating or editing a scenario: a description, an enabled switch, an event
 * type, a virtual panel and a list of action groups. When a scenario arrives in the navigation
 * arguments, the form starts in edit mode, fills its fields and loads that scenario's action
 * groups from the view model. Otherwise saving creates a new one. Panels come from a LiveData that
 * fills the panel list lazily. Action groups are added or edited in other activities, and their
 * results return through request codes 51 and 52. Saving validates first, builds a Cenario from
 * the widgets, then observes the create or update status.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cenario.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.extension.colocaUnderline
import br.com.quanono.fullarm.mobile.extension.mostraAvisoComConfirmacao
import br.com.quanono.fullarm.mobile.modelo.Cenario
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao
import br.com.quanono.fullarm.mobile.ui.modules.cenario.adapter.ListaAcaoSelecionadoAdapter
import br.com.quanono.fullarm.mobile.ui.modules.cenario.viewmodel.FormularioViewModel
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.activity.FormularioGrupoAcaoActivity
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.activity.GrupoAcaoActivity
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_formulario_cenario.*
import org.koin.android.viewmodel.ext.android.getViewModel

class FormularioCenarioFragment : Fragment() {

    private val args : FormularioCenarioFragmentArgs by navArgs()

    /**
     * Null means the form creates a new scenario; non-null switches filling and saving into edit
     * mode.
     */
    private val cenario: Cenario? by lazy { args.cenario }

    private val viewModel : FormularioViewModel by lazy { getViewModel<FormularioViewModel>() }

    /**
     * Assigned only when the panel LiveData emits, so anything reading it must handle the
     * uninitialized case or run after that emission.
     */
    private lateinit var paineisVirtuais : List<PainelVirtual>

    private val adapter  by lazy { ListaAcaoSelecionadoAdapter(requireContext()) }

    /**
     * Lazy, so it is created on first use and anchored to the add-action text view. It is reused
     * for every warning the form shows.
     */
    private val snackbar by lazy {
        Snackbar.make(furmulario_cenario_adicionar_acao_texView,"", Snackbar.LENGTH_LONG)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_formulario_cenario, container, false)
    }

    /**
     * The event spinner gets its adapter before preencheFormulario runs, so the stored event type
     * can be selected on it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.configurar_cenario))
        furmulario_cenario_adicionar_acao_texView.colocaUnderline()
        configuraClicks()
        configuraSelecaoDePainelVirtual()
        configuraSelecaoDeEventos()
        configuraAdapterDeAcoes()

        cenario?.let{ cenario ->
            preencheFormulario(cenario)
        }
    }

    /**
     * Hides any visible warning so it does not outlive the screen.
     */
    override fun onPause() {
        super.onPause()
        if(snackbar.isShown){
            snackbar.dismiss()
        }
    }

    /**
     * The event type is mapped back to a spinner position, the reverse of constroiCenario: type 2
     * goes to position 0, 1 to 1 and 3 to 2. Any other value falls back to position 0.
     */
    private fun preencheFormulario(cenario: Cenario) {
        furmulario_cenario_descricao_editText.setText(cenario.descricao)
        furmulario_cenario_habilitar_switch.isChecked = cenario.ativo
        furmulario_cenario_quando_spinner.setSelection(
            when(cenario.tipo_evento){
                1 -> 1
                2 -> 0
                3 -> 2
                else -> 0
            }
        )

        // The scenario from the arguments is not used for its action groups. A fresh copy is
        // fetched, and each group in its grupo list is added to the adapter.
        viewModel.getCenario(cenario.id).observe(viewLifecycleOwner, object : Observer<Cenario?>{
            override fun onChanged(cenario: Cenario?) {
                cenario?.let{
                    cenario.grupo?.let {
                        for(acao in it){
                            adapter.adicionaAcao(acao)
                        }
                    }
                }
            }
        })
    }

    private fun configuraClicks() {
        furmulario_cenario_adicionar_acao_texView.setOnClickListener {
            abreListaGrupoDeAcoes()
        }

        furmulario_cenario_salvar.setOnClickListener {
            if (formularioValido()) {
                salvaFormulario()
            }
        }
    }

    /**
     * The button is locked before the request starts. terminaSalvar unlocks it once the observed
     * status arrives.
     */
    private fun salvaFormulario() {
        salvandoCenario(true)
        if(cenario==null) {
            viewModel.cadastrarCenario(
                constroiCenario(),
                adapter.gruposDeAcoes
            ).observe(viewLifecycleOwner, object : Observer<RespostaWebClient.Status>{
                override fun onChanged(status: RespostaWebClient.Status) {
                    terminaSalvar(status)
                }
            })

        }else{
            val novoCenario = constroiCenario()
            // The id of the scenario being edited is copied so the update targets it. The
            // adapter's excluir collection is sent along with the current groups.
            novoCenario.id = cenario!!.id
            viewModel.alterarCenario(
                novoCenario,
                adapter.gruposDeAcoes,
                adapter.excluir
            ).observe(viewLifecycleOwner,object : Observer<RespostaWebClient.Status>{
                override fun onChanged(status: RespostaWebClient.Status) {
                    terminaSalvar(status)
                }
            })
        }
    }

    /**
     * SUCCESS leaves the screen. UNDETERMINED shows a message formatted with the selected event
     * label. Any other status shows the generic save error and keeps the form open.
     */
    private fun terminaSalvar(status: RespostaWebClient.Status) {
        salvandoCenario(false)
        if(status == RespostaWebClient.Status.SUCCESS){
            findNavController().popBackStack()
        }else if(status == RespostaWebClient.Status.UNDETERMINED){
            snackbar.mostraAvisoComConfirmacao(getString(R.string.codicao_ja_cadastrada_painel, furmulario_cenario_quando_spinner.selectedItem.toString()))
        }else{
            snackbar.mostraAvisoComConfirmacao(getString(R.string.erro_salvar_cenario))
        }
    }

    /**
     * Disabling the button while saving means a second tap cannot send another request until a
     * status arrives.
     */
    private fun salvandoCenario(salvando: Boolean) {
        if(salvando){
            furmulario_cenario_salvar.startAnimation()
            furmulario_cenario_salvar.isEnabled = false
        }else{
            furmulario_cenario_salvar.revertAnimation()
            furmulario_cenario_salvar.isEnabled = true
        }

    }

    /**
     * Checks run in order and stop at the first failure, so only one warning shows: empty
     * description, then no panels loaded or available, then no action groups.
     */
    fun formularioValido(): Boolean {
        if(furmulario_cenario_descricao_editText.text.toString().isEmpty()){
            snackbar.mostraAvisoComConfirmacao(getString(R.string.erro_informe_nome_cenario))
            return false
        }else if(!::paineisVirtuais.isInitialized || paineisVirtuais.isEmpty()){
            snackbar.mostraAvisoComConfirmacao(getString(R.string.erro_selecina_painel_para_cenario))
            return false
        }else if(adapter.gruposDeAcoes.isEmpty()){
            snackbar.mostraAvisoComConfirmacao(getString(R.string.erro_seleciona_acao_para_cenario))
            return false
        }
        return true
    }

    /**
     * The spinner position becomes the event type: position 0 gives 2, 1 gives 1 and 2 gives 3.
     * Any other position gives 0.
     */
    private fun constroiCenario(): Cenario {
        val cenario = Cenario()
        cenario.descricao = furmulario_cenario_descricao_editText.text.toString()
        cenario.ativo = furmulario_cenario_habilitar_switch.isChecked
        cenario.tipo_evento =
            when(furmulario_cenario_quando_spinner.selectedItemPosition){
                0 -> 2
                1 -> 1
                2 -> 3
                else -> 0
            }
        val indiceSelecionado = furmulario_cenario_paineis_spinner.selectedItemPosition
        // The spinner's adapter is built from the same list, so the selected position indexes
        // paineisVirtuais directly. formularioValido has already ensured that list is non-empty.
        cenario.id_painel_virtual = paineisVirtuais[indiceSelecionado].id
        cenario.desc_painel_virtual = paineisVirtuais[indiceSelecionado].descricao
        return cenario
    }

    /**
     * Each emission replaces the panel list and rebuilds the spinner. An empty list still installs
     * an empty adapter, after a warning.
     */
    private fun configuraSelecaoDePainelVirtual() {
        viewModel.getListaDePaineis().observe(viewLifecycleOwner, object : Observer<List<PainelVirtual>>{
            override fun onChanged(listaPaineis: List<PainelVirtual>) {
                paineisVirtuais = listaPaineis
                if(listaPaineis.isEmpty()){
                    snackbar.mostraAvisoComConfirmacao(getString(R.string.nao_ha_paineis_cadastrado_no_sistema))
                }
                furmulario_cenario_paineis_spinner.adapter =
                    context?.let { ArrayAdapter(it, android.R.layout.simple_spinner_dropdown_item, listaPaineis) }
                // In edit mode, the scenario's stored panel is selected. The loop does not stop at
                // a match, so if ids repeat, the last matching panel wins.
                cenario?.let{ cenario ->
                    for((i, painel) in paineisVirtuais.withIndex()){
                        if(cenario.id_painel_virtual==painel.id){
                            furmulario_cenario_paineis_spinner.setSelection(i)
                        }
                    }
                }
            }
        })
    }

    /**
     * Item order matters, because constroiCenario and preencheFormulario translate between these
     * positions and event types.
     */
    private fun configuraSelecaoDeEventos() {
        furmulario_cenario_quando_spinner.adapter =
            context?.let {
                ArrayAdapter(
                    it,
                    android.R.layout.simple_spinner_dropdown_item,
                    listOf(getString(R.string.um_desarme), getString(R.string.um_arme), getString(R.string.um_disparo))
                )
            }
    }

    /**
     * The ids of groups already chosen are sent so the picker knows what is selected. The picked
     * group comes back under request code 51.
     */
    private fun abreListaGrupoDeAcoes() {
        val idsGrupoAcao = arrayListOf<Int>()
        for(grupoAcao in adapter.gruposDeAcoes){
            //usa o id_grupo quando existir; senao, o proprio ID da acao
            idsGrupoAcao.add(grupoAcao.id_grupo ?: grupoAcao.id)
        }
        val intent = Intent(context, GrupoAcaoActivity::class.java)
        intent.putIntegerArrayListExtra("GRUPO_ACAO_JA_ESTAO_SELECIONADO", idsGrupoAcao)
        startActivityForResult(intent, 51)
    }

    /**
     * The adapter reports which button was tapped: 0 removes that group from the list, and 1 opens
     * it for editing under request code 52.
     */
    private fun configuraAdapterDeAcoes() {
        adapter.clickListener = { button: Int, acao: GrupoAcao ->
            when(button){
                0 -> adapter.removeAcao(acao)
                1 -> abreFormularioGrupoAcao(acao)
            }
        }
        furmulario_cenario_acontece_listView.adapter = adapter
    }

    private fun abreFormularioGrupoAcao(acao: GrupoAcao) {
        val intent = Intent(context, FormularioGrupoAcaoActivity::class.java)
        //usa o id_grupo quando existir; senao, o proprio ID da acao
        intent.putExtra("MODIFICAR_GRUPO_ACAO", acao.id_grupo ?: acao.id)
        startActivityForResult(intent, 52)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //requestCode 51 significa que voltou da acitivity de acao que tera o resultado para adicionar um grupo de acao novo.
        if (resultCode == RESULT_OK && requestCode == 51) {
            val acao = data?.getSerializableExtra("GRUPO_ACAO") as GrupoAcao
            adapter.adicionaAcao(acao)
        }

        // Request code 52 returns from the edit form, and the adapter replaces the matching group
        // with the edited one instead of adding it.
        if (resultCode == RESULT_OK && requestCode == 52) {
            val acao = data?.getSerializableExtra("GRUPO_ACAO") as GrupoAcao
            adapter.alteraAca(acao)
        }
    }

}
