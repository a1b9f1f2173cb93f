/*
 * Shows a form that creates a shortcut, or edits one when a shortcut arrives as a navigation
 * argument. The icon and color live in the view model's LiveData and are redrawn by observers. The
 * action groups and shared users live in the two adapters. constroiAtalho reads all of these to
 * build the Atalho that is saved. Saving goes through these steps: validate, lock the button, call
 * the view model's create or update LiveData, then terminaSalvar unlocks the button and either
 * leaves the screen or shows an error. Action groups are added or edited in separate activities,
 * and their results come back through onActivityResult using the two request codes.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.colocaUnderline
import br.com.quanono.fullarm.mobile.extension.mostraDialog
import br.com.quanono.fullarm.mobile.modelo.Atalho
import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao
import br.com.quanono.fullarm.mobile.ui.modules.atalho.getAtalhoColorRes
import br.com.quanono.fullarm.mobile.ui.modules.atalho.getAtalhoDrawableRes
import br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter.ListaUsuarioSelecionadoAdapter
import br.com.quanono.fullarm.mobile.ui.modules.atalho.viewmodel.FormularioAtalhoViewModel
import br.com.quanono.fullarm.mobile.ui.modules.cenario.adapter.ListaAcaoSelecionadoAdapter
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.activity.FormularioGrupoAcaoActivity
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.activity.GrupoAcaoActivity

import kotlinx.android.synthetic.main.fragment_formulario_atalho.view.*

import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The two request codes differ so that onActivityResult can tell an added group from an edited
 * one.
 */
private const val ADICIONAR_GRUPO_ACAO = 42

private const val EDITAR_GRUPO_ACAO = 44

class FormularioAtalhoFragment : Fragment() {

    private val args: FormularioAtalhoFragmentArgs by navArgs()
    /**
     * Null means create mode and non-null means edit mode. Every create/edit branch below is
     * decided by this value.
     */
    private val atalhoRecebido by lazy { args.atalho }
    private val acaoAdapter by lazy { ListaAcaoSelecionadoAdapter(requireContext()) }
    private val usuarioAdapter by lazy { ListaUsuarioSelecionadoAdapter(requireContext())  }
    /**
     * Koin passes the received shortcut, possibly null, into the view model's construction.
     */
    internal val viewModel by viewModel<FormularioAtalhoViewModel>() { parametersOf(atalhoRecebido) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_formulario_atalho, container, false)
    }

    /**
     * preencheFormulario sets the color and icon before configuraIcone adds its observers. The
     * picture still shows them, because LiveData hands its current value to an observer when it
     * registers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.configurar_atalho)
        requireView().furmulario_atalho_adicionar_acao_texView.colocaUnderline()
        requireView().furmulario_atalho_compartilhar_adicionar_texView.colocaUnderline()
        configuraAdapterDeAcao()
        configuraAdapterDeUsuario()
        configuraClick()
        preencheFormulario()
        configuraBotaoSalvar()
        configuraIcone()
    }

    private fun configuraIcone() {
        requireView().furmulario_atalho_imageView.setOnClickListener {
            // Only the non-null half of each pick is applied. For example, choosing a color keeps
            // the current icon.
            ConfiguraIconeBottomSheet() { icone, cor ->
                icone?.let { viewModel.atualizaIcone(it) }
                cor?.let { viewModel.atualizaCor(it) }
            }.show(parentFragmentManager, null)
        }

        viewModel.cor.observe(viewLifecycleOwner) {
            ViewCompat.setBackgroundTintList(requireView().furmulario_atalho_imageView, context?.let { c -> ContextCompat.getColorStateList(c, it.getAtalhoColorRes()) })
        }

        viewModel.icone.observe(viewLifecycleOwner) {
            requireView().furmulario_atalho_imageView.setImageDrawable(context?.let { c ->  ContextCompat.getDrawable(c,it.getAtalhoDrawableRes()) })
        }
    }

    private fun configuraBotaoSalvar() {
        requireView().furmulario_atalho_salvar.setOnClickListener {
            salvaFormulario()
        }
    }

    private fun salvaFormulario() {
        // When validation fails, the button is never locked, so the user can correct the form and
        // tap again.
        if (validaFormulario()) {
            salvandoCenario(true)
            if (atalhoRecebido == null)
                cadastraAtalho()
            else
                alteraAtalho()
        }
    }

    private fun alteraAtalho() {
        // Along with the built shortcut, this passes the adapters' excluir lists for both users
        // and action groups.
        viewModel.alteraAtalho(constroiAtalho(), usuarioAdapter.excluir, acaoAdapter.excluir)
            .observe(viewLifecycleOwner) {
                terminaSalvar(it)
            }
    }

    private fun cadastraAtalho() {
        viewModel.cadastrarAtalho(constroiAtalho())
            .observe(viewLifecycleOwner) {
                terminaSalvar(it)
            }
    }

    /**
     * The button is unlocked in both outcomes. On success, a toast naming the description is shown
     * and the screen is popped. On failure, the user stays on the form and sees a dialog.
     */
    private fun terminaSalvar(savlou: Boolean) {
        salvandoCenario(false)
        val descricao = requireView().furmulario_atalho_descricao_editText.text.toString()
        if (savlou) {
            Toast.makeText( context, getString(R.string.sucesso_salvar_atalho, descricao), Toast.LENGTH_SHORT).show()
            findNavController().popBackStack()
        } else {
            mostraDialog(this, getString(R.string.falha_salvar_atalho, descricao))
        }
    }

    private fun salvandoCenario(salvando: Boolean) {
        if (salvando) {
            requireView().furmulario_atalho_salvar.startAnimation()
            requireView().furmulario_atalho_salvar.isEnabled = false
        } else {
            requireView().furmulario_atalho_salvar.revertAnimation()
            requireView().furmulario_atalho_salvar.isEnabled = true
        }
    }

    /**
     * Only the first failed rule is reported. For example, an empty description with no actions
     * shows only atalho_sem_descricao.
     */
    private fun validaFormulario(): Boolean {
        if (requireView().furmulario_atalho_descricao_editText.text.toString().isNotEmpty()) {
            if (acaoAdapter.gruposDeAcoes.isNotEmpty()) {
                return true
            } else {
                mostraDialog(this, getString(R.string.atalho_sem_acao))
            }
        } else {
            mostraDialog(this, getString(R.string.atalho_sem_descricao))
        }
        return false
    }

    /**
     * In create mode, id, id_sistema and done are 0. In edit mode, they are copied from the
     * received shortcut. If the user never chose a color or icon, "dark" and "ic_incadescent" are
     * used.
     */
    fun constroiAtalho(): Atalho {
        val atalho = Atalho()
        atalho.ativo = requireView().furmulario_atalho_habilitar_widget_switch.isChecked
        atalho.cor = viewModel.cor.value ?: "dark"
        atalho.icone = viewModel.icone.value ?: "ic_incadescent"
        atalho.descricao = requireView().furmulario_atalho_descricao_editText.text.toString()
        atalho.id = if (atalhoRecebido != null) atalhoRecebido!!.id else 0
        // The shared users and action groups come straight from the adapters, as the user left
        // them.
        atalho.compartilhar = usuarioAdapter.usuarios
        atalho.grupo = acaoAdapter.gruposDeAcoes
        atalho.id_sistema = if (atalhoRecebido != null) atalhoRecebido!!.id_sistema else 0
        atalho.done = if (atalhoRecebido != null) atalhoRecebido!!.done else 0
        return atalho
    }

    /**
     * This only runs in edit mode. Color, icon, description and switch are filled at once from the
     * argument. Action groups and shared users are loaded by id and appended to the adapters when
     * getAtalho emits a non-null value.
     */
    private fun preencheFormulario() {
        if (atalhoRecebido != null) {
            viewModel.atualizaCor(atalhoRecebido!!.cor)
            viewModel.atualizaIcone(atalhoRecebido!!.icone)
            requireView().furmulario_atalho_descricao_editText.setText(atalhoRecebido?.descricao)
            requireView().furmulario_atalho_habilitar_widget_switch.isChecked = atalhoRecebido!!.ativo
            viewModel.getAtalho(atalhoRecebido!!.id).observe(viewLifecycleOwner) {
                if (it != null) {
                    it.grupo.forEach { acaoAdapter.adicionaAcao(it) }
                    it.compartilhar.forEach { usuarioAdapter.adicionaUsuario(it) }
                }
            }
        }
    }

    private fun configuraClick() {
        requireView().furmulario_atalho_adicionar_acao_texView.setOnClickListener {
            abreListaGrupoDeAcoes()
        }
        requireView().furmulario_atalho_compartilhar_adicionar_texView.setOnClickListener {
            abreTelaDeUsuariosDoSistema()
        }
    }

    private fun configuraAdapterDeUsuario() {
        // Tapping a shared user removes that user from the list.
        usuarioAdapter.clickListener = {
            usuarioAdapter.removeUsuario(it)
        }
        requireView().furmulario_atalho_compartilhar_listView.adapter = usuarioAdapter
    }

    private fun abreTelaDeUsuariosDoSistema() {
        // No users are passed to the sheet, so the id array it builds holds only the logged-in
        // user's id.
        UsuariosBottomSheet({
            usuarioAdapter.adicionaUsuario(it)
        }, emptyList()).show(parentFragmentManager, null)
    }

    private fun configuraAdapterDeAcao() {
        // post 0 removes the group and 1 opens it for editing. Any other value is ignored.
        acaoAdapter.clickListener = { post, item ->
            when (post) {
                0 -> acaoAdapter.removeAcao(item)

                1 -> abreFormularioGrupoAcao(item)
            }
        }
        requireView().furmulario_atalho_acontece_listView.adapter = acaoAdapter
    }

    private fun abreFormularioGrupoAcao(item: GrupoAcao) {
        val it = Intent(context, FormularioGrupoAcaoActivity::class.java)
        // id_grupo is used when present and id otherwise. abreListaGrupoDeAcoes picks ids by the
        // same rule.
        it.putExtra("MODIFICAR_GRUPO_ACAO", item.id_grupo ?: item.id)
        startActivityForResult(it, EDITAR_GRUPO_ACAO)
    }

    private fun abreListaGrupoDeAcoes() {
        val acaoJaEstosSelecionadas: ArrayList<Int> = arrayListOf()
        // The ids of groups already on the form go to the list activity under
        // "GRUPO_ACAO_JA_ESTAO_SELECIONADO".
        acaoAdapter.gruposDeAcoes.forEach { acaoJaEstosSelecionadas.add(it.id_grupo ?: it.id) }
        startActivityForResult(Intent(context, GrupoAcaoActivity::class.java).apply { putIntegerArrayListExtra("GRUPO_ACAO_JA_ESTAO_SELECIONADO", acaoJaEstosSelecionadas) }, ADICIONAR_GRUPO_ACAO )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ADICIONAR_GRUPO_ACAO adds the returned group, and EDITAR_GRUPO_ACAO replaces an edited one.
        // Both require RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == ADICIONAR_GRUPO_ACAO) {
            acaoAdapter.adicionaAcao(data?.getSerializableExtra("GRUPO_ACAO") as GrupoAcao)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == EDITAR_GRUPO_ACAO) {
            acaoAdapter.alteraAca(data?.getSerializableExtra("GRUPO_ACAO") as GrupoAcao)
        }
    }

}
