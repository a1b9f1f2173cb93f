/*
 * Shows a list of images loaded through a view model shared with the host activity, with
 * pull-to-refresh and a date filter. The first display, a swipe and a chosen filter all go through
 * atualizaImagens, which clears the list, hides the empty-state views, starts the refresh spinner
 * and asks the view model to fetch. The observer on viewModel.imagens then stops the spinner,
 * fills the adapter and shows the empty-state views when the list is empty. Tapping an image opens
 * PagerImagemActivity for a result, and a returned id removes that item from the adapter.
 */
package br.com.quanono.fullarm.mobile.ui.modules.imagem.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Imagem
import br.com.quanono.fullarm.mobile.ui.bottomsheet.FiltroBottomSheet
import br.com.quanono.fullarm.mobile.ui.modules.imagem.activity.PagerImagemActivity
import br.com.quanono.fullarm.mobile.ui.modules.imagem.adapter.ListaImagensAdapter
import br.com.quanono.fullarm.mobile.ui.modules.imagem.viewmodel.ImagensViewModel

import java.util.ArrayList
import java.util.Calendar

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.sharedViewModel

class ImagensFragment : Fragment() {

    /**
     * Request code that onActivityResult checks to recognise the result coming back from the image
     * pager.
     */
    private val IMAGEM_FRAGMENT_CODE = 2135

    /**
     * Tag under which the filter bottom sheet is shown in the parent fragment manager.
     */
    private val FILTRO_IMAGE = "filtro de imagens"

    private val adapter: ListaImagensAdapter by inject()
    /**
     * Obtained with Koin's sharedViewModel, so it is scoped to the host activity rather than this
     * fragment.
     */
    private val viewModel: ImagensViewModel by sharedViewModel()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_imagens, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.imagens)

        configuraBotaoFiltrar()
        configuraAdapter()
        // The observer is registered before the first fetch in atualizaImagens, so the view is
        // already listening when the fetch is started.
        configuraRecebimentoDeImagens()
        atualizaImagens()

        configuraRefreshLayout()
    }

    private fun configuraRefreshLayout() {
        requireView().apply {
            findViewById<SwipeRefreshLayout>(R.id.fragment_imagens_swipeRefreshLayout).setOnRefreshListener {
                atualizaImagens()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IMAGEM_FRAGMENT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra yields -1, which is passed to excluiItem unchanged.
            val id = data.getIntExtra("EXCLUIR_ID", -1)
            adapter.excluiItem(id)
        }
    }

    private fun configuraRecebimentoDeImagens() {
        viewModel.imagens.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Stops the spinner that atualizaImagens started; a null value is ignored and
                // leaves the spinner running.
                requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_imagens_swipeRefreshLayout).isRefreshing =
                        false
                adapter.atualzaImagens(it)
                apresentaMensagemSemImagens(it.isEmpty())
            }
        })
    }

    private fun configuraAdapter() {
        requireView().findViewById<RecyclerView>(R.id.fragment_imagens_recyclerView).run {
            adapter = this@ImagensFragment.adapter
        }
        // The pager receives the adapter's current list, cast to ArrayList, and the tapped
        // position as its starting item.
        adapter.clickListener = { position ->
            startActivityForResult(
                    context?.let {
                        PagerImagemActivity.newInstance(it, adapter.getImagens() as ArrayList<Imagem>, position)
                    },
                    IMAGEM_FRAGMENT_CODE
            )
        }
    }

    private fun configuraBotaoFiltrar() {
        requireView().findViewById<Button>(R.id.fragment_imagens_filtrar_button).setOnClickListener {
            abreFiltro()
        }
    }

    /**
     * The message, the notice and the filter button are always shown or hidden together; on a
     * non-empty list the filter stays reachable from the menu.
     */
    private fun apresentaMensagemSemImagens(apresentar: Boolean) {
        val visibility = if (apresentar) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.fragment_imagens_sem_imagens_textView).visibility = visibility
        requireView().findViewById<TextView>(R.id.fragment_imagens_aviso_textView).visibility = visibility
        requireView().findViewById<Button>(R.id.fragment_imagens_filtrar_button).visibility = visibility
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops any items already in the menu before menu_imagens is added.
        menu.clear()
        inflater.inflate(R.menu.menu_imagens, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_imagens_filtro) {
            abreFiltro()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun abreFiltro() {
        // The sheet's callback supplies (inicio, fim), which is forwarded as (fim, inicio) to
        // match atualizaFiltro's parameter order.
        FiltroBottomSheet(getString(R.string.filtrar_data)) { inicio, fim ->
            atualizaFiltro(fim, inicio)
        }.show(parentFragmentManager, FILTRO_IMAGE)
    }

    private fun atualizaFiltro(
            fim: Calendar,
            inicio: Calendar
    ) {
        // Both dates are stored before atualizaImagens, so the fetch it starts runs with the new
        // range.
        viewModel.setFim(fim)
        viewModel.setInicio(inicio)

        atualizaImagens()
    }

    private fun atualizaImagens() {
        // The old list is cleared and the empty-state views are hidden, so no stale images or
        // message show while the fetch is running.
        apresentaMensagemSemImagens(false)
        adapter.atualzaImagens(emptyList())
        viewModel.buscaImagens()
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_imagens_swipeRefreshLayout).isRefreshing = true
    }

}
