/*
 * Shows a form that either creates a new action group or edits an existing one, chosen by whether
 * an id arrives in the intent. When the id is present, the group is loaded through
 * GrupoAcaoViewModel, and the form stays disabled until it arrives. Actions are added through
 * ConfiguraAcaoBottomSheet and removed by tapping them in the list, and both changes go through
 * ListaAcaoConfiguradaAdapter. Saving validates the description, then creates or updates the group
 * and returns it to the caller as a result.
 */
package br.com.quanono.fullarm.mobile.ui.modules.grupoacao.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.colocaUnderline
import br.com.quanono.fullarm.mobile.extension.mostraDialog
import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.ConfiguraAcaoBottomSheet
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.adapter.ListaAcaoConfiguradaAdapter
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.viewmodel.GrupoAcaoViewModel
import kotlinx.android.synthetic.main.activity_formulario_grupo_acao.*
import org.koin.android.viewmodel.ext.android.viewModel

const val EXTRA_MODIFICAR_GRUPO_ACAO = "MODIFICAR_GRUPO_ACAO"

class FormularioGrupoAcaoActivity : AppCompatActivity() {

    val adapter: ListaAcaoConfiguradaAdapter by lazy {
        ListaAcaoConfiguradaAdapter(context = this)
    }
    private val viewModel: GrupoAcaoViewModel by viewModel()
    private var grupoRecebido: GrupoAcao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_formulario_grupo_acao)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        title = getString(R.string.grupo_de_acoes)

        if (intent.hasExtra(EXTRA_MODIFICAR_GRUPO_ACAO)) {
            // The extra's presence selects edit mode. When the value cannot be read as an Int, id
            // falls back to 0.
            val id = intent.getIntExtra(EXTRA_MODIFICAR_GRUPO_ACAO, 0)
            preencheFormulario(id)
        }

        configuraAdapter()
        configuraTextoAdicionarAcao()
        configuraBotaoSalvar()

    }

    private fun preencheFormulario(id: Int) {
        // Keeps the user from saving or editing while the group is loading. The observer
        // re-enables the form in both the found and not-found cases.
        habilitaFormulario(false)
        viewModel.getGrupoAcao(id).observe(this) {
            if (it != null) {
                furmulario_grupo_acao_descricao_editText.setText(it.descricao)
                adapter.atualizaLista(it.acoes)
                // Setting grupoRecebido is what later switches the save button from creating a
                // group to updating it.
                grupoRecebido = it
                if (it.acoes.isNullOrEmpty()) {
                    mostraDialog(
                        this,
                        getString(R.string.mensagem_acoes_cadastradas_invalidas)
                    )
                }
            } else {
                mostraDialog(
                    this,
                    getString(R.string.dados_nao_encontrado)
                )
            }
            habilitaFormulario(true)
        }
    }

    /**
     * Toggles the three inputs together, and starts the save button's animation while they are
     * disabled.
     */
    private fun habilitaFormulario(habilitar: Boolean) {
        furmulario_grupo_acao_salvar.isEnabled = habilitar
        furmulario_grupo_acao_descricao_editText.isEnabled = habilitar
        furmulario_grupo_acao_adicionar_acao_texView.isEnabled = habilitar
        if (habilitar) {
            furmulario_grupo_acao_salvar.revertAnimation()
        } else {
            furmulario_grupo_acao_salvar.startAnimation()
        }
    }

    private fun configuraBotaoSalvar() {
        furmulario_grupo_acao_salvar.setOnClickListener {
            if (validaFormulario()) {
                habilitaFormulario(false)
                // Without a loaded group the form creates a new one
                if (grupoRecebido == null) {
                    cadastraGrupo()
                } else {
                    alteraGrupo()
                }

            }
        }
    }

    private fun alteraGrupo() {
        // Edits the loaded group in place instead of copying it, so the returned result carries
        // the new description and actions.
        grupoRecebido?.let { grupo ->

            grupo.apply {
                descricao = furmulario_grupo_acao_descricao_editText.text.toString()
                acoes = adapter.acoes
            }
            // The removed actions are passed separately from the group's current list.
            viewModel.alteraGrupoAcao(grupo, acoes = adapter.excluir).observe(this) {
                terminaSalvar(it, grupo)
            }

        }
    }

    private fun terminaSalvar(
        salvou: Boolean,
        grupo: GrupoAcao?
    ) {
        // The form is re-enabled before either outcome, so it stays usable after a failed save.
        habilitaFormulario(true)
        if (salvou) {
            val intent = Intent().apply {
                // The caller reads the saved group from the GRUPO_ACAO extra together with
                // RESULT_OK.
                putExtra("GRUPO_ACAO", grupo)
            }
            setResult(RESULT_OK, intent)
            finish()
        } else {
            mostraDialog(
                this,
                getString(R.string.falha_ao_salvar_grupo)
            )
        }
    }

    private fun cadastraGrupo() {
        val grupo = GrupoAcao().apply {
            descricao = furmulario_grupo_acao_descricao_editText.text.toString()
            acoes = adapter.acoes
        }
        viewModel.cadastrarGrupoAcao(grupo).observe(this) {
            terminaSalvar(it, grupo)
        }

    }

    private fun validaFormulario(): Boolean {
        // Only an empty description is rejected; a description made only of spaces passes.
        if (furmulario_grupo_acao_descricao_editText.text.toString().isEmpty()) {
            mostraDialog(this, getString(R.string.digite_grupo_acoes))
            return false
        }
        return true
    }

    private fun configuraTextoAdicionarAcao() {
        furmulario_grupo_acao_adicionar_acao_texView.colocaUnderline()
        furmulario_grupo_acao_adicionar_acao_texView.setOnClickListener {
            // Each tap opens a new sheet, and every action it reports is appended to the adapter.
            ConfiguraAcaoBottomSheet { acao ->
                adapter.adicionaAcao(acao)
            }.show(supportFragmentManager, null)
        }
    }

    private fun configuraAdapter() {
        furmulario_grupo_acao_listView.adapter = adapter
        // A tap on a listed action removes it from the adapter.
        adapter.clickListener = {
            adapter.removeAcao(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow closes the form as cancelled without saving, and the item is still
            // passed to super.
            setResult(RESULT_CANCELED)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
