/*
 * Shows the security panels of the current system as pages in a swipeable pager, with a page
 * counter, a maintenance banner, an empty-state message and an icon legend dialog.
 * Pull-to-refresh, the empty-state button and the first view creation all run the same refresh,
 * which reloads the panel list and rechecks maintenance. Both checks read LiveData from view
 * models and write the results to views in the current view lifecycle. The page total shown in the
 * counter comes from a panel mediator resolved through Koin.
 */
package br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.mqtt.MediadorDePaineis
import br.com.quanono.fullarm.mobile.ui.modules.atalho.viewmodel.UsuariosViewModel
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.adapter.SistemaSegurancaPagerAdapter
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.viewmodel.SistemaSegurancaViewModel

import org.koin.android.ext.android.getKoin
import org.koin.android.viewmodel.ext.android.getViewModel

class SistemaSegurancaFragment : Fragment() {

    /**
     * Resolved lazily on first access, so the view model is only created once a refresh or
     * observer needs it.
     */
    private val sistemaSegurancaViewModel by lazy { getViewModel<SistemaSegurancaViewModel>() }
    private val usuariosViewModel by lazy { getViewModel<UsuariosViewModel>() }
    /**
     * Read only by the page counter, whose total is the size of this mediator's panel list rather
     * than the adapter's list.
     */
    private val mediadorDePaineis: MediadorDePaineis by lazy { getKoin().get<MediadorDePaineis>() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call the fragment's menu and its legend item would not be shown.
        setHasOptionsMenu(true)
        activity?.title = getString(R.string.sistema_seguranca)
        return inflater.inflate(R.layout.fragment_sistema_seguranca, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the first refresh so that page changes after the adapter is set
        // already update the counter.
        configuraViewPager()

        requireView().findViewById<SwipeRefreshLayout>(R.id.sistema_seguranca_swipeRefreshLayout)
            .setOnRefreshListener {
                atualiza()
            }

        requireView().findViewById<Button>(R.id.sem_paineis_button).setOnClickListener {
            atualiza()
        }

        // Runs the initial load, so the screen fills without the user pulling to refresh.
        atualiza()
    }

    /**
     * Reloads the panels first, then rechecks whether the current system is under maintenance.
     */
    private fun atualiza() {
        atualizarPaineis()
        configuraLayoutSistemaBloqueado()
    }

    /**
     * Only the system whose id matches the one stored in preferences affects the banner; if none
     * matches, the banner keeps its previous visibility.
     */
    private fun configuraLayoutSistemaBloqueado() {
        usuariosViewModel.getSistemas().observe(viewLifecycleOwner, Observer { sistemas ->
            sistemas.forEach { sistema ->
                if (sistema.id == getKoin().get<PreferencesRepository>().sistema.id) {
                    requireView().findViewById<View>(R.id.sistema_seguranca_sistema_manutencao).visibility =
                        if (sistema.manutencao) {
                            View.VISIBLE
                        } else View.GONE
                }
            }
        })
    }

    private fun configuraViewPager() {
        requireView().findViewById<ViewPager>(R.id.sistema_seguranca_viewPager).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    // Refresh is allowed only while the pager is idle, so dragging or settling
                    // between pages turns pull-to-refresh off until the pager stops.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.sistema_seguranca_swipeRefreshLayout).isEnabled =
                        state == ViewPager.SCROLL_STATE_IDLE
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The pager index starts at 0, so page 0 of four panels shows "1/4".
                    atualizaContador(position + 1)
                }
            }
        )
    }

    /**
     * Takes a 1-based page number and writes it as "number/total".
     */
    private fun atualizaContador(position: Int) {
        requireView().findViewById<TextView>(R.id.sistema_seguranca_contador).text =
            "$position/${mediadorDePaineis.paineis.size}"
    }

    private fun atualizarPaineis() {
        // Shows the spinner and hides the empty-state message while loading; both are set again
        // when a non-null list arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.sistema_seguranca_swipeRefreshLayout).isRefreshing = true
        requireView().findViewById<ConstraintLayout>(R.id.sistema_seguranca_sem_paineis_constraintLayout).visibility =
            View.GONE

        // Despite its name, this holds the index of the page on screen before the reload.
        val quantidadeAnterior: Int =
            requireView().findViewById<ViewPager>(R.id.sistema_seguranca_viewPager).currentItem
        // Setting an empty adapter clears the previous pages at once while the new list is
        // loading.
        val pagerAdapterAtualizado =
            SistemaSegurancaPagerAdapter(childFragmentManager, emptyList())
        requireView().findViewById<ViewPager>(R.id.sistema_seguranca_viewPager).adapter =
            pagerAdapterAtualizado
        // A null list is ignored, which leaves the spinner running and the empty adapter in place.
        sistemaSegurancaViewModel.getPaineisVirtuais().observe(viewLifecycleOwner, Observer { paineisVirtuais ->
            if (paineisVirtuais != null) {
                val adapter =
                    SistemaSegurancaPagerAdapter(childFragmentManager, paineisVirtuais)
                requireView().findViewById<ViewPager>(R.id.sistema_seguranca_viewPager).adapter =
                    adapter
                // Restore the saved page only when the new list is non-empty and longer than
                // the saved index. For example, index 2 with 5 panels returns to page 2 and the
                // counter shows "3/…".
                if (paineisVirtuais.size > quantidadeAnterior && paineisVirtuais.isNotEmpty()) {
                    requireView().findViewById<ViewPager>(R.id.sistema_seguranca_viewPager).currentItem =
                        quantidadeAnterior
                    atualizaContador(quantidadeAnterior + 1)
                }
                // Chooses between the header and the empty-state message based on the size of the
                // new list.
                validaExibicacaoDaMensagemSemPainel(paineisVirtuais.size)

                requireView().findViewById<SwipeRefreshLayout>(R.id.sistema_seguranca_swipeRefreshLayout).isRefreshing =
                    false
            }
        })
    }

    /**
     * With zero panels the header is hidden and the empty-state layout is shown; any other count
     * does the reverse.
     */
    private fun validaExibicacaoDaMensagemSemPainel(quantidadePaineis: Int) {
        if (quantidadePaineis == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.sistema_seguranca_header).visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.sistema_seguranca_sem_paineis_constraintLayout).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.sistema_seguranca_header).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.sistema_seguranca_sem_paineis_constraintLayout).visibility =
                View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the information item opens the legend; the result of the parent call is returned
        // for every item.
        if (item.itemId == R.id.menu_sistema_seguranca_informacao) {
            abreLegendaDosIcones()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun abreLegendaDosIcones() {
        // Without an attached context the dialog cannot be built, so the call does nothing.
        val ctx = context ?: return
        val inflater = LayoutInflater.from(ctx)
        val decore = activity?.window?.decorView as ViewGroup
        // The decor view is passed only so the layout's parameters are resolved; the view is not
        // attached to it, since the dialog hosts it.
        val legenda = inflater.inflate(R.layout.layout_legenda_sistema_seguranca, decore, false)
        // The white background is set on the dialog's window after show(), when that window
        // exists.
        AlertDialog.Builder(ctx)
            .setView(legenda)
            .setTitle(getString(R.string.legenda))
            .show()
            .window
            ?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_sistema_seguranca, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

}
