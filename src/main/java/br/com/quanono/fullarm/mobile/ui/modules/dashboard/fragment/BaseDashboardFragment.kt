/*
 * Shows a list of systems as pages in a ViewPager, with a backdrop list for picking a system and
 * swipe-to-refresh for reloading them. onCreateView wraps the refresh layout in a MainBackDrop.
 * onViewCreated wires the listeners and starts the first load from UsuariosViewModel. Each
 * emission stores the list in sistemas, sets a fresh pager adapter, restores a page and refreshes
 * the backdrop list. Page changes and backdrop open/close keep the activity title and the menu
 * icon in step.
 */
package br.com.quanono.fullarm.mobile.ui.modules.dashboard.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.ui.animation.MainBackDrop
import br.com.quanono.fullarm.mobile.ui.modules.atalho.viewmodel.UsuariosViewModel
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.adapter.DashboardPagerAdapter
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.adapter.SistemasAdapter
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

@Suppress("DEPRECATION")
class BaseDashboardFragment : Fragment(), ViewPager.OnPageChangeListener {

    /**
     * Lazy, so context is read on first use in configuraListViewDeSistemas, which runs from
     * onViewCreated while the fragment is attached.
     */
    private val adapter by lazy { SistemasAdapter(context) }

    private lateinit var backDrop: MainBackDrop
    private val usuariosViewModel by viewModel<UsuariosViewModel>()
    private val preferencesRepository by inject<PreferencesRepository>()

    /**
     * Stays null until the first swipe refresh, so the first load picks its page from the stored
     * preference through getPosicaoSistema.
     */
    private var paginaAtual: Int? = null
    /**
     * Set only by a load emission; onPageSelected and the menu observer check isInitialized
     * because they can fire before any data arrives.
     */
    private lateinit var sistemas: List<Sistema>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so onCreateOptionsMenu runs and the switch-system item appears.
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.fragment_base_dashboard, container, false).apply {
            val dashboardViewPagerRefreshLayout =
                findViewById<View>(R.id.dashboard_viewPager_refreshLayout)

            val interpolator = AccelerateDecelerateInterpolator()

            // Built here, before the menu and list callbacks that call backDrop.executar; touching
            // the lateinit earlier would throw.
            backDrop = MainBackDrop(dashboardViewPagerRefreshLayout, interpolator)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ViewPager>(R.id.dashboard_viewPager).addOnPageChangeListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.dashboard_viewPager_refreshLayout).apply {
            setOnRefreshListener {
                atualizaSistemas()
                // The page is stored after atualizaSistemas is called; atualizaPageAdapter reads
                // it to return to that page.
                paginaAtual = requireView().findViewById<ViewPager>(R.id.dashboard_viewPager).currentItem
            }
        }
        configuraListViewDeSistemas()

        atualizaSistemas()
    }

    private fun configuraListViewDeSistemas() {
        requireView().findViewById<RecyclerView>(R.id.dashboard_sistemas_recyclerView).apply {
            adapter = this@BaseDashboardFragment.adapter

            // The list and the pager get the same sistemas list, so a clicked list position is
            // also the page index to show.
            this@BaseDashboardFragment.adapter.clickListener = { _, posicao ->
                backDrop.executar()
                requireView().findViewById<ViewPager>(R.id.dashboard_viewPager).setCurrentItem(posicao)
            }
        }
    }

    private fun atualizaAdapter(sistemas: List<Sistema>) {
        adapter.atualizaLista(sistemas)
    }

    private fun atualizaSistemas() {
        // The spinner stays on until the observer receives the list.
        requireView().findViewById<SwipeRefreshLayout>(R.id.dashboard_viewPager_refreshLayout).isRefreshing = true
        usuariosViewModel.getSistemas().observe(viewLifecycleOwner, Observer {
            sistemas = it
            requireView().findViewById<SwipeRefreshLayout>(R.id.dashboard_viewPager_refreshLayout).isRefreshing = false
            atualizaPageAdapter(it)
            atualizaAdapter(it)
        })
    }

    private fun atualizaPageAdapter(sistemas: List<Sistema>) {
        val viewPager = requireView().findViewById<ViewPager>(R.id.dashboard_viewPager)

        viewPager.adapter = DashboardPagerAdapter(
            childFragmentManager,
            sistemas
        )

        // An empty list gives 0 >= 0 and returns at the guard below, so getPosicaoSistema never
        // sees an empty list.
        val pagerAdapterCount = sistemas.size
        // Kotlin's elvis binds tighter than the comparison, so this reads (paginaAtual ?: 0) >=
        // size. A saved page at or past the size returns here, so the getOrNull below only sees
        // positions inside the list.
        if (paginaAtual ?: 0 >= pagerAdapterCount) {
            return
        }

        // Example: with paginaAtual null and the saved system at index 2, page 2 is shown; after a
        // refresh on page 3 of 5, paginaAtual is 3 and page 3 is shown again.
        val posicao = paginaAtual ?: getPosicaoSistema(sistemas)

        requireView().findViewById<ViewPager>(R.id.dashboard_viewPager).setCurrentItem(posicao)

        activity?.title = sistemas.getOrNull(posicao)?.descricao
    }

    private fun getPosicaoSistema(sistemas: List<Sistema>): Int {
        for ((index, sistema) in sistemas.withIndex()) {
            // Returns the first list index whose id equals the stored system's id; with no match
            // the result is page 0.
            if (sistema.id == preferencesRepository.getSistema().id)
                return index
        }
        return 0
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Pull-to-refresh is off while a page drag or settle is under way and comes back at idle,
        // so a vertical pull does not compete with a horizontal swipe.
        requireView().findViewById<SwipeRefreshLayout>(R.id.dashboard_viewPager_refreshLayout).isEnabled = state == ViewPager.SCROLL_STATE_IDLE
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onPageSelected(position: Int) {
        if (this::sistemas.isInitialized) {
            activity?.title = sistemas.getOrNull(position)?.descricao

            // Marks the matching row in the backdrop list as the selected system.
            adapter.atualizaPosicaoSistemaSelecionado(position)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_trocar_sistema) {
            // Toggles the backdrop, but returns super's result, so the item is not reported as
            // consumed.
            backDrop.executar()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_inicial, menu)
        val itemTrocarSistema = menu.findItem(R.id.menu_trocar_sistema)

        // Bound to the view lifecycle. Open shows the switch-system title and a close icon; closed
        // restores the title of the current page, once sistemas has loaded.
        backDrop.backdropAberto.observe(viewLifecycleOwner, {
            if (it) {
                activity?.title = getString(R.string.trocar_sistema)
                itemTrocarSistema?.setIcon(R.drawable.ic_close)
            } else {
                itemTrocarSistema?.setIcon(R.drawable.ic_trocar_white)
                if (this::sistemas.isInitialized) {
                    activity?.title = sistemas.getOrNull(requireView().findViewById<ViewPager>(R.id.dashboard_viewPager).currentItem)?.descricao
                }
            }
        })
        super.onCreateOptionsMenu(menu, inflater)
    }
}
