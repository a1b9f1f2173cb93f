/*
 * Hosts the app's main navigation and drawer, and picks the first screen from what the server
 * returns. On creation it tags crash reports with the user, sets up the error handler, starts push
 * activation and then observes the user's systems. A non-empty systems list leads to loading
 * modules and rebuilding the nav graph. An unauthorized response restarts the graph at the
 * expired-session screen, and any other empty result shows the no-connection screen. Emissions of
 * viewModel.modulos decide which drawer items are shown and the bundle passed to configuration. A
 * destination listener keeps MQTT connected only on a fixed set of screens.
 */
package br.com.quanono.fullarm.mobile.ui.modules.app.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityOptionsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import br.com.quanono.fullarm.mobile.MainNavGraphDirections
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.preferences.dispositivo.AreaPreferences
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.client.OneSignalWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.helper.LocalHelper
import br.com.quanono.fullarm.mobile.modelo.Modulos
import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia
import br.com.quanono.fullarm.mobile.mqtt.MqttManager
import br.com.quanono.fullarm.mobile.ui.modules.app.viewmodel.MainViewModel
import br.com.quanono.fullarm.mobile.ui.modules.login.activity.LoginActivity

import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Drawer clicks come back to this activity, because configuraMenuLateral registers it as the item
 * listener.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private val preferencias: PreferencesRepository by inject()
    /**
     * Built on first use with this activity as its context. It is read for the dashboard start
     * choice and for the drawer header phone number.
     */
    private val areaPreferences: AreaPreferences by lazy { AreaPreferences(this) }

    private val tratador: TratadorDeErros by inject()

    private val viewModel: MainViewModel by viewModel()

    /**
     * Connected and disconnected only by the destination listener, and disconnected again in
     * onDestroy.
     */
    internal val mqttClient: MqttManager by inject()

    /**
     * Lazy because the host fragment R.id.main_nav_fragment exists only after setContentView, and
     * Navigation.findNavController throws if the view cannot be found.
     */
    private val navController by lazy { Navigation.findNavController(this, R.id.main_nav_fragment) }

    /**
     * One Bundle shared across the activity. The modules observer rewrites it, and it is passed as
     * arguments when configuration is opened. It stays empty until modules first arrive.
     */
    private val mandaBundleImagemDashboard = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The user id takes the form "<id>-<name>". For example, id 42 gives "42-" followed by the
        // stored name.
        FirebaseCrashlytics.getInstance().setUserId("" + preferencias.usuario.id + "-" + preferencias.usuario.nome)

        LocalHelper.onAttach(this)

        // This is the first use of navController, so it has to come after setContentView.
        tratador.init(
            context = this,
            navController = navController,
            view = findViewById(R.id.main_nav_fragment)
        )

        ativarPush()

        // Runs on every destination change, including the start destination that is reached when a
        // new graph is assigned.
        navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                if (destination.id == R.id.inicio_fragment) {
                    // Ao entrar no fragment de início atualiza o navGraph se o sistema estiver bloqueado
                    viewModel.getModulos().observe(this@MainActivity, object : Observer<Modulos> {
                        override fun onChanged(modulos: Modulos?) {
                            atualizaNavGraphSeSistemaBloqueado(modulos)

                            // Republishing to viewModel.modulos re-runs the drawer observer below,
                            // so the menu and the dashboard flag follow these modules.
                            viewModel.modulos.postValue(modulos)
                        }
                    })
                }

                // Only the screens listed in ehTelaComMqtt keep MQTT connected. Moving to any
                // other destination disconnects it.
                if (ehTelaComMqtt(destination)) {
                    mqttClient.connect()
                } else {
                    mqttClient.disconnect()
                }
            }
        })

        // Fires whenever modules are set or posted. Null leaves the menu and the bundle unchanged.
        // Any exception is only printed, so a failure here leaves the activity running.
        viewModel.modulos.observe(this, object : Observer<Modulos> {
            override fun onChanged(modulos: Modulos?) {
                try {
                    if (modulos != null) {
                        val navigationView = findViewById<NavigationView>(R.id.main_navigationView)
                        modulos.ativaModulosNoMenuLateral(navigationView.menu)

                        // The "mostraImagemDashboard" key ends up true only when the modules grant
                        // permission to edit the dashboard.
                        if (modulos.verificaPermissaoEditaDashboard()) {
                            mandaBundleImagemDashboard.putBoolean("mostraImagemDashboard", true)
                        } else {
                            mandaBundleImagemDashboard.putBoolean("mostraImagemDashboard", false)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // The header needs only stored preferences, so it is filled before the systems request
        // resolves.
        configuraCabecalhoNavegacao()

        buscaSistemaDoUsuario()
    }

    /**
     * Shows the spinner until systems arrive. For a non-empty list the spinner is hidden later, in
     * atualizaModulos. For empty or null data it is hidden here, and the status picks the screen:
     * UNAUTHORIZED leads to the expired session, and anything else to no connection.
     */
    private fun buscaSistemaDoUsuario() {
        val progressBar = findViewById<ProgressBar>(R.id.main_progressBar)
        progressBar.visibility = View.VISIBLE

        viewModel.sistemas.observe(this, object : Observer<RespostaWebClient<List<Sistema>>> {
            override fun onChanged(sistemas: RespostaWebClient<List<Sistema>>) {
                if (sistemas.dados.isNullOrEmpty().not()) {
                    atualizaModulos()
                } else {
                    val progressBar = findViewById<ProgressBar>(R.id.main_progressBar)
                    progressBar.visibility = View.GONE

                    if (sistemas.status == RespostaWebClient.Status.UNAUTHORIZED) {
                        sessaoExpirada()
                    } else {
                        semInternet()
                    }
                }
            }
        })
    }

    /**
     * Passing null modules makes sem_internet_fragment the start destination, and the
     * switch-system item is then hidden.
     */
    private fun semInternet() {
        carregaVisualizacao(null)

        val navigationView = findViewById<NavigationView>(R.id.main_navigationView)
        val trocarSistema = navigationView.menu.findItem(R.id.trocar_sistema)
        trocarSistema.isVisible = false
    }

    /**
     * Replaces the graph with a fresh one that starts at expirado_fragment. The toolbar and the
     * drawer are not configured on this path.
     */
    private fun sessaoExpirada() {
        val navInflater = navController.navInflater
        val graph = navInflater.inflate(R.navigation.main_nav_graph)
        graph.startDestination = R.id.expirado_fragment
        navController.graph = graph
    }

    /**
     * Expects a graph to be set already, since the app bar configuration takes its top-level
     * destination from the current graph. Up falls back to doing nothing.
     * setNavigationItemSelectedListener replaces the listener that setupWithNavController
     * installed, so every drawer click goes through onNavigationItemSelected.
     */
    private fun configuraMenuLateral() {
        val graph = navController.graph
        val appBarConfig = AppBarConfiguration.Builder(graph)
            .setOpenableLayout(findViewById<DrawerLayout>(R.id.main_drawerLayout))
            .setFallbackOnNavigateUpListener { false }
            .build()
        setupActionBarWithNavController(navController, appBarConfig)
        findViewById<NavigationView>(R.id.main_navigationView).setupWithNavController(navController)

        findViewById<NavigationView>(R.id.main_navigationView).inflateMenu(R.menu.menu_navegacao)
        findViewById<NavigationView>(R.id.main_navigationView).setNavigationItemSelectedListener(this@MainActivity)
    }

    /**
     * Reached only after a non-empty systems list. Each emission rebuilds the view and hides the
     * spinner.
     */
    private fun atualizaModulos() {
        viewModel.getModulos().observe(this, object : Observer<Modulos?> {
            override fun onChanged(modulos: Modulos?) {
                carregaVisualizacao(modulos)

                val progressBar = findViewById<ProgressBar>(R.id.main_progressBar)
                progressBar.visibility = View.GONE
            }
        })
    }

    /**
     * The graph is set first, then the toolbar becomes the action bar, then the drawer is set up.
     * The drawer setup needs both the action bar and the graph.
     */
    private fun carregaVisualizacao(modulos: Modulos?) {
        configuraNavGraph(modulos)
        setSupportActionBar(findViewById(R.id.main_toolbar))
        configuraMenuLateral()

        if (modulos != null) {
            // Setting the value directly triggers the drawer observer registered in onCreate.
            viewModel.modulos.value = modulos
        }

        // When the activity was opened with an "ocorrencia" extra, it goes straight to that
        // occurrence's details through the global action.
        val ocorrenciaParaVisualizar = intent.getParcelableExtra<Ocorrencia>("ocorrencia")
        if (ocorrenciaParaVisualizar != null) {
            navController.navigate(MainNavGraphDirections.acaoGlobalParaDetalhesOcorrencia(ocorrenciaParaVisualizar))
        }
    }

    /**
     * The start destination is checked in order: null modules give sem_internet, an active system
     * block gives bloqueado, the saved dashboard preference gives dashboard, and anything else
     * gives inicio. For example, modules present, no block and the dashboard preference true lead
     * to dashboard_fragment.
     */
    private fun configuraNavGraph(modulos: Modulos?) {
        val navInflater = navController.navInflater
        val graph = navInflater.inflate(R.navigation.main_nav_graph)

        graph.startDestination = when {
            modulos == null -> R.id.sem_internet_fragment
            modulos.sistemaBloqueado.isAtivo -> R.id.bloqueado_fragment
            areaPreferences.dashboard -> R.id.dashboard_fragment
            else -> R.id.inicio_fragment
        }

        // Assigning a graph resets the back stack and navigates to the chosen start destination.
        navController.graph = graph
    }

    /**
     * Acts only when the block flag is true. Reassigning the current graph with the new start
     * destination sends navigation to bloqueado_fragment.
     */
    internal fun atualizaNavGraphSeSistemaBloqueado(modulos: Modulos?) {
        if (modulos != null && modulos.sistemaBloqueado?.isAtivo == true) {
            val graph = navController.graph
            graph.startDestination = R.id.bloqueado_fragment
            navController.graph = graph
        }
    }

    private fun configuraCabecalhoNavegacao() {
        val navigationView = findViewById<NavigationView>(R.id.main_navigationView)
        val header = navigationView.getHeaderView(0)

        header.findViewById<AppCompatTextView>(R.id.nav_header_usuario).text = preferencias.usuario.nome
        // The phone is shown as "+DDI number". For example, DDI 55 and number 11999990000 give
        // "+55 11999990000", and a null number leaves "+55 ".
        header.findViewById<AppCompatTextView>(R.id.nav_header_numero).text = "+${areaPreferences.ddiSalvo} ${areaPreferences.numeroSalvo.orEmpty()}"
        header.findViewById<TextView>(R.id.nav_header_versao).text = getString(R.string.versao, "2.5.1")
    }

    /**
     * Rebuilds the same configuration as configuraMenuLateral, so Up treats the current graph's
     * start destination as top level and opens the drawer there. Anything NavigationUI cannot
     * handle goes to the default behavior.
     */
    override fun onSupportNavigateUp(): Boolean {
        val appBarConfig = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(findViewById<DrawerLayout>(R.id.main_drawerLayout))
            .setFallbackOnNavigateUpListener { false }
            .build()

        return NavigationUI.navigateUp(navController, appBarConfig) || super.onSupportNavigateUp()
    }

    override fun onDestroy() {
        // Disconnects before super, so the MQTT connection does not outlive the activity.
        mqttClient.disconnect()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first closes an open drawer. Only with the drawer closed does the normal back
        // navigation run.
        if (findViewById<DrawerLayout>(R.id.main_drawerLayout).isDrawerOpen(Gravity.START)) {
            findViewById<DrawerLayout>(R.id.main_drawerLayout).closeDrawer(Gravity.START)
            return
        }

        super.onBackPressed()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Tapping the item that is already checked only closes the drawer.
        if (item.isChecked.not()) {
            // os itens selecionados são IDs que estão no nav_graph
            when (item.itemId) {
                R.id.deslogar -> { deslogar(); }
                R.id.dashboard_fragment -> { navController.navigate(R.id.action_main_to_dashboardFragment) }
                R.id.inicio_fragment -> { navController.navigate(R.id.action_main_to_inicioFragment) }
                R.id.rastreados_fragment -> { navController.navigate(R.id.action_main_to_rastreadosFragment) }
                R.id.ocorrencias_fragment -> { navController.navigate(R.id.action_main_to_ocorrenciasFragment) }
                R.id.cameras_fragment -> { navController.navigate(R.id.action_main_to_camerasFragment) }
                R.id.sitema_seguranca_fragment -> { navController.navigate(R.id.action_main_to_sitemaSegurancaFragment) }
                R.id.pre_alarme_fragment -> { navController.navigate(R.id.action_main_to_preAlarmeFragment) }
                R.id.cenarios_fragment -> { navController.navigate(R.id.action_main_to_cenariosFragment) }
                R.id.automacao_fragment -> { navController.navigate(R.id.action_main_to_automacaoFragment) }
                R.id.energia_fragment -> { navController.navigate(R.id.action_main_to_energiaFragment) }
                R.id.imagens_fragment -> { navController.navigate(R.id.action_main_to_imagensFragment) }
                R.id.ordem_servico_fragment -> { navController.navigate(R.id.action_main_to_ordemServicoFragment) }
                R.id.atalhos_fragment -> { navController.navigate(R.id.action_main_to_atalhosFragment) }
                R.id.trocar_sistema -> { navController.navigate(R.id.trocar_sistema) }
                R.id.cronograma_sistema_fragment -> { navController.navigate(R.id.action_main_to_cronogramaSistemaFragment) }
                R.id.lembrete_arme_fragment -> { navController.navigate(R.id.action_main_to_lembreteArmeFragment) }

                // Configuration receives the shared bundle, which tells it whether to show the
                // dashboard image option.
                R.id.configuracoes_fragment -> { navController.navigate(R.id.configuracao_fragment, mandaBundleImagemDashboard) }
            }
        }

        findViewById<DrawerLayout>(R.id.main_drawerLayout).closeDrawer(Gravity.START)

        // Always returning true marks the tapped item as selected.
        return true
    }

    /**
     * True only for inicio, dashboard, security system and automation.
     */
    internal fun ehTelaComMqtt(destination: NavDestination): Boolean {
        return destination.id == R.id.inicio_fragment
                || destination.id == R.id.dashboard_fragment
                || destination.id == R.id.sitema_seguranca_fragment
                || destination.id == R.id.automacao_fragment
    }

    /**
     * A new push client is created on each call with the session preferences. The device
     * ANDROID_ID is passed to it as the identifier.
     */
    private fun ativarPush() {
        val client = OneSignalWebClient(preferencias)

        val uuid: String = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        client.ativarPush(uuid)
    }

    private fun deslogar() {
        preferencias.desloga()

        // Limpa a pilha de activities antes de abrir o login
        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK only takes effect when combined with NEW_TASK, which is why the second flag
        // is added.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val animacao = ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out)
        startActivity(intent, animacao.toBundle())
    }
}
