/*
 * Home screen that keeps its controls hidden until a Modulos value arrives through a
 * MutableLiveData resolved from Koin, then animates them into view and sets up the requests
 * button, the bottom navigation and the systems list from the active modules. Bottom navigation
 * choices swap one child fragment inside the frame layout under a single tag. The options menu
 * opens and closes a MainBackDrop, and the backdrop's open state drives the toolbar title and
 * icon. onCreateView has to run before any menu callback because backDrop is only assigned there.
 */
package br.com.quanono.fullarm.mobile.ui.modules.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.modelo.Modulos
import br.com.quanono.fullarm.mobile.ui.animation.MainBackDrop
import br.com.quanono.fullarm.mobile.ui.modules.automacao.fragment.AutomacaoFragment
import br.com.quanono.fullarm.mobile.ui.modules.camera.fragment.CamerasFragment
import br.com.quanono.fullarm.mobile.ui.modules.historico.fragment.HistoricoFragment
import br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.fragment.SistemaSegurancaFragment
import br.com.quanono.fullarm.mobile.ui.modules.trocasistema.adapter.ListaSistemasAdapter
import br.com.quanono.fullarm.mobile.ui.modules.trocasistema.viewmodel.TrocarSistemaViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class InicioFragment: Fragment() {

    /**
     * Assigned in onCreateView; onOptionsItemSelected and onCreateOptionsMenu read it, and reading
     * it before that assignment throws.
     */
    private lateinit var backDrop: MainBackDrop
    private val trocarSistemaViewModel: TrocarSistemaViewModel by viewModel()
    /**
     * Built on first use, so the injected preferencias is resolved only when the list is first
     * configured.
     */
    private val adapterSistemas: ListaSistemasAdapter by lazy { ListaSistemasAdapter(preferencias) }
    private val preferencias: PreferencesRepository by inject()


    /**
     * Every child content fragment is tagged with this value, so replace keeps at most one of them
     * in the frame layout.
     */
    private val KEY_CONTENT_INICIO_FRAGMENT = "INICIO FRAGMENT CONTENT FRAGMENT"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected callbacks
        // are not invoked.
        setHasOptionsMenu(true)
        val inicioFragmento = inflater.inflate(R.layout.fragment_inicio, container, false)
        // The backdrop animates this inner layout rather than the inflated root.
        val mainView = inicioFragmento.findViewById<View>(R.id.frament_inicio_layout)
        val animate = AccelerateDecelerateInterpolator()

        backDrop = MainBackDrop(
            mainView,
            animate
        )

        return inicioFragmento

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.title = preferencias.getSistema().descricao

        // Starts from a hidden state; mostraViews reverses each of these values once modules
        // arrive.
        escondeViews()

        // Every emission reruns the full setup, including reassigning click and navigation
        // listeners; null emissions are ignored.
        getKoin().get<MutableLiveData<Modulos>>().observe(viewLifecycleOwner, Observer { modulos ->

            modulos?.let {

                mostraViews()
                configuraBotaoDeSolicitacoes(modulos = modulos)
                configuraBottonNavigationView(modulos = modulos)
                configuraListaDeSistemas()
                requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_inicio_swipeRefreshLayout).apply {
                        // A swipe observes listaDeSistemas again; that observer's callback is what
                        // turns the refresh indicator off.
                        setOnRefreshListener { configuraListaDeSistemas() }
                }

            }

        })

    }

    fun configuraBotaoDeSolicitacoes(modulos: Modulos){
        mostraBotaDeSolicitacoes(modulos = modulos)
        requireView().findViewById<AppCompatImageButton>(R.id.fragment_inicio_solicitacao_button)
            .setOnClickListener { vaiParaSolicitacoes() }


    }

    private fun vaiParaSolicitacoes() {

        try {
            // Uses the generated navigation direction from this screen to the requests screen.
            findNavController().navigate(InicioFragmentDirections.acaoInicioParaSolicitacoes())
        }catch (exception: Exception){
            // Falls back to navigating straight to the destination id
            findNavController().navigate(R.id.solicitacoes_fragment)
        }

    }

    private fun mostraBotaDeSolicitacoes(modulos: Modulos) {

        // Either module being active is enough to show the button; the button is GONE only when
        // both are inactive.
        if(modulos.entradaAssistida.isAtivo || modulos.panico.isAtivo) {

            requireView().findViewById<AppCompatImageButton>(R.id.fragment_inicio_solicitacao_button)
                .setVisibility(
                    View.VISIBLE
                )

        }else{
            requireView().findViewById<AppCompatImageButton>(R.id.fragment_inicio_solicitacao_button)
                .setVisibility(
                    View.GONE
                )
        }

    }
    fun mostraViews(){

        requireView().findViewById<BottomNavigationView>(R.id.fragment_inicio_bottomNavigationView).apply {

            // Brings the bar back from the 500 px offset set in escondeViews.
            animate()
                .translationY(0f)
                .setDuration(500)
                .start()

        }

        requireView().findViewById<AppCompatImageButton>(R.id.fragment_inicio_solicitacao_button).apply {

            animate()
                .translationY(0f)
                .setDuration(500)
                .start()

        }

        // Fades the child content from alpha 0 to 1.
        requireView().findViewById<FrameLayout>(R.id.fragment_inicio_frameLayout)
            .animate()
            .alpha(1f)
            .setDuration(500)
            .start()

        // The 500 ms start delay makes this fade begin as the other 500 ms animations finish, so
        // the list appears last.
        requireView().findViewById<RecyclerView>(R.id.fragment_inicio_sistemas_recyclerView)
            .animate()
            .alpha(1f)
            .setDuration(500)
            .apply { startDelay = 500 }

    }

    private fun escondeViews(){

        requireView().findViewById<FrameLayout>(R.id.fragment_inicio_frameLayout).apply { alpha = 0f }
        requireView().findViewById<RecyclerView>(R.id.fragment_inicio_sistemas_recyclerView).apply { alpha = 0f }

        requireView().findViewById<BottomNavigationView>(R.id.fragment_inicio_bottomNavigationView).apply {

            // Pushes the bar 500 px down, out of view; mostraViews animates it back to 0.
            translationY = 500f

        }

        requireView().findViewById<AppCompatImageButton>(R.id.fragment_inicio_solicitacao_button).apply {

            translationY = 500f

        }

    }

    fun configuraBottonNavigationView(modulos: Modulos){

        val menu = requireView().findViewById<BottomNavigationView>(R.id.fragment_inicio_bottomNavigationView).menu

        // Menu items for camera and automation modules are hidden when those modules are off, so
        // they cannot be selected.
        menu.findItem(R.id.cameras_fragment).isVisible = modulos.videoAtivo()
        menu.findItem(R.id.automacao_fragment).isVisible = modulos.atomacao.isAtivo

        requireView().findViewById<BottomNavigationView>(R.id.fragment_inicio_bottomNavigationView).setOnNavigationItemSelectedListener {

            // Any id not listed falls back to the security system screen, the same screen used as
            // the default content.
            val fragment = when (it.itemId) {
                R.id.sitema_seguranca_fragment -> SistemaSegurancaFragment()
                R.id.historico_fragment -> HistoricoFragment()
                R.id.cameras_fragment -> CamerasFragment()
                R.id.automacao_fragment -> AutomacaoFragment()
                else -> SistemaSegurancaFragment()
            }

            trocaFragmento(fragment = fragment)

            // Returning true lets the bottom navigation mark the tapped item as selected.
            true
        }

        // Only shows the default content when no child fragment is attached yet
        childFragmentManager.findFragmentByTag(KEY_CONTENT_INICIO_FRAGMENT) ?: trocaFragmento(
            fragment = SistemaSegurancaFragment()
        )

    }

    /**
     * commit is asynchronous, so findFragmentByTag called straight after may not see the new
     * fragment yet.
     */
    private fun trocaFragmento(fragment: Fragment) {

        this@InicioFragment.childFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_inicio_frameLayout, fragment, KEY_CONTENT_INICIO_FRAGMENT)
            .commit()

    }

    /**
     * Each call adds an observer tied to the view lifecycle, and that observer fills the adapter
     * and stops the refresh indicator.
     */
    fun configuraListaDeSistemas() {

        trocarSistemaViewModel
            .listaDeSistemas
            .observe(viewLifecycleOwner, Observer { sistemas ->

                sistemas?.let {

                    // The adapter gets the new data before it is attached, so the first layout
                    // already shows the current systems.
                    adapterSistemas.atualizaSistemas(sistemas = sistemas)

                        (requireView().findViewById<RecyclerView>(R.id.fragment_inicio_sistemas_recyclerView)).apply {
                            adapter = adapterSistemas
                        }

                    requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_inicio_swipeRefreshLayout).apply {
                        // Stops the swipe spinner that a pull-to-refresh started.
                        isRefreshing = false
                    }

                }

            })

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

            when(item.itemId){
                R.id.menu_trocar_sistema -> {
                    // Only the switch-system item is handled here; the call still falls through to
                    // super, and its result is returned.
                    backDrop.executar()
                }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

            inflater.inflate(R.menu.menu_inicial, menu)
            // Nullable so that the icon updates below are skipped if the inflated menu has no such
            // item.
            val itemTrocarSistema: MenuItem? = menu.findItem(R.id.menu_trocar_sistema)

            // When open, the title becomes the trocar_sistema string and the icon a close icon;
            // when closed, the switch icon returns and the title goes back to the current system's
            // description.
            backDrop.backdropAberto.observe(viewLifecycleOwner, Observer { backDropAberto ->

                if (backDropAberto) {

                    activity?.title = getString(R.string.trocar_sistema)
                    itemTrocarSistema?.setIcon(R.drawable.ic_close)

                } else {

                    itemTrocarSistema?.setIcon(R.drawable.ic_trocar_white)
                    activity?.title = preferencias.getSistema().descricao

                }
            })



        super.onCreateOptionsMenu(menu, inflater)

    }


}
