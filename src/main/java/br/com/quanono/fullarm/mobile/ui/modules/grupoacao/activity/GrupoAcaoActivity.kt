/*
 * Shows a list of action groups where the user can create or edit one in a form, return a chosen
 * group to the calling screen, or delete one after confirming. onCreate wires the adapter, the add
 * button and the observer of the ViewModel's gruposAcoes before asking for data. Each list the
 * ViewModel emits goes to the adapter, stops the refresh spinner and toggles the empty-state
 * layout. Both the first load and pull-to-refresh go through atualizaGrupos, which passes the ids
 * the caller sent to the ViewModel.
 */
package br.com.quanono.fullarm.mobile.ui.modules.grupoacao.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.mostraDialog
import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.adapter.ListaGrupoAcoesAdapter
import br.com.quanono.fullarm.mobile.ui.modules.grupoacao.viewmodel.GrupoAcaoViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.koin.android.viewmodel.ext.android.viewModel

class GrupoAcaoActivity : AppCompatActivity() {

    /**
     * Koin supplies this ViewModel, which holds the group list and performs loading and deletion.
     */
    private val viewModel: GrupoAcaoViewModel by viewModel()

    /**
     * Created on first access, so configuraAdapter and the observer share this one instance.
     */
    private val adapter by lazy {
        ListaGrupoAcoesAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grupo_acao)
        supportActionBar?.setDisplayHomeAsUpEnabled(true) // Adiciona seta voltar na action bar
        supportActionBar?.setHomeButtonEnabled(true) // Habilita o clique no botão home
        title = getString(R.string.grupo_de_acoes)
        // The adapter is attached and the observer registered before atualizaGrupos starts the
        // first load.
        configuraAdapter()
        configuraFAB()
        configuraAtualizacaoGrupo()
        atualizaGrupos()
        configuraRefreshLayout()
    }

    private fun configuraRefreshLayout() {
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.grupo_acao_refreshLayout)
        refreshLayout.setOnRefreshListener {
            atualizaGrupos()
        }
    }

    private fun configuraAtualizacaoGrupo() {
        // Each emission replaces the whole list. For example, an empty list shows the no-groups
        // layout, and a list of three hides it.
        viewModel.gruposAcoes.observe(this, Observer { gruposAtualizados: List<GrupoAcao> ->
            adapter.atualizaGruposDeAcoes(gruposAtualizados)
            val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.grupo_acao_refreshLayout)
            refreshLayout.isRefreshing = false
            mostraMensagemSemGrupoAcoes(gruposAtualizados.isEmpty())
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow reports RESULT_CANCELED, so the caller gets no group. The item is still
        // passed to super.
        if (item.itemId == android.R.id.home) {
            setResult(RESULT_CANCELED)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun configuraFAB() {
        val _fab = findViewById<FloatingActionButton>(R.id.grupo_acao_fab)
        _fab.setOnClickListener {
            abreFormulario(null)
        }
    }

    /**
     * With null, a blank form opens to create a group. With an id, the id goes under
     * "MODIFICAR_GRUPO_ACAO" to edit that group. No result is expected back.
     */
    private fun abreFormulario(idModificacao: Int?) {
        val intent = Intent(this, FormularioGrupoAcaoActivity::class.java)
        if (idModificacao != null) {
            intent.putExtra("MODIFICAR_GRUPO_ACAO", idModificacao)
        }
        startActivity(intent)
    }

    private fun configuraAdapter() {
        val _recycler = findViewById<RecyclerView>(R.id.grupo_acao_recyclerView)
        _recycler.adapter = adapter

        // 0: modificar, 1: selecionar, 2: excluir
        adapter.clickListener = { grupoAcao, viewID ->
            when (viewID) {
                0 -> abreFormulario(grupoAcao.id)
                1 -> selecionaGrupo(grupoAcao)
                2 -> solicitaConfirmacaoParaExcluir(grupoAcao)
            }
        }
    }

    /**
     * Returns the chosen group to the caller and closes. The putExtra overload used requires
     * GrupoAcao to be Parcelable or Serializable.
     */
    private fun selecionaGrupo(grupoAcao: GrupoAcao) {
        val intent = Intent()
        intent.putExtra(EXTRA_GRUPO_ACAO_SELECIONADO, grupoAcao)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun deletaGrupo(grupoAcao: GrupoAcao) {
        // Only a failed delete is reported, through a dialog. A success shows nothing here.
        viewModel.deletaGrupo(grupoAcao).observe(this, Observer { deletouGrupoDeAcao ->
            if (!deletouGrupoDeAcao) {
                mostraDialog(getString(R.string.erro_deleta_grupo_acao))
            }
        })
    }

    private fun solicitaConfirmacaoParaExcluir(grupoAcao: GrupoAcao) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.confirmar)
        builder.setMessage(getString(R.string.confirmacao_excluir_grupo_acao))
        builder.setPositiveButton(R.string.sim) { _, _ ->
            deletaGrupo(grupoAcao)
        }
        // "No" only dismisses the dialog, and the group is kept.
        builder.setNegativeButton(R.string.nao) { _, _ -> }

        val dialog = builder.create()
        dialog.show()
    }

    private fun mostraMensagemSemGrupoAcoes(mostrar: Boolean) {
        val _layoutSemAcoes = findViewById<ConstraintLayout>(R.id.grupo_acao_sem_acoes)
        // GONE is used instead of INVISIBLE, so the hidden layout takes no space.
        _layoutSemAcoes.visibility = if (mostrar) View.VISIBLE else View.GONE
    }

    private fun atualizaGrupos() {
        // The ids already in the caller's list. This is null when the caller sent no such extra,
        // and it is passed as is.
        val jaEstaoNaLista =
            intent.getIntegerArrayListExtra(EXTRA_GRUPO_ACAO_NA_LISTA)
        viewModel.atualizaGrupos(jaEstaoNaLista)
        // Hides the empty message and shows the spinner until the observer receives the new list.
        mostraMensagemSemGrupoAcoes(false)
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.grupo_acao_refreshLayout)
        refreshLayout.isRefreshing = true
    }
}
