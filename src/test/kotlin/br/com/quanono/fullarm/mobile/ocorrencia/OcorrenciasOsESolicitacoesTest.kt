/*
 * Drives the occurrence list, one occurrence's detail, the service-order form and the help-request
 * screens through Robolectric. Each test checks both the UI and the request lines that logDaApi
 * records. Each test opens MainActivity with abreMain, or with abreSistema for system 102. It then
 * moves through the side menu or the dashboard and polls with espera until the expected text or
 * request shows up. The periodo regex ties each filter choice to the dates sent in the query,
 * counted in days back from today. Map markers live on ServicosGoogleDoHost rather than on the
 * test instance, so limpaMapa empties them before each test.
 */
package br.com.quanono.fullarm.mobile.ocorrencia

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.ServicosGoogleDoHost
import br.com.quanono.fullarm.mobile.SombraCameraUpdateFactory
import br.com.quanono.fullarm.mobile.SombraFusedLocation
import br.com.quanono.fullarm.mobile.SombraMapView
import br.com.quanono.fullarm.mobile.mqtt.MediadorDePaineis
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.modules.atalho.TesteDeTela
import br.com.quanono.fullarm.mobile.ui.modules.chat.activity.ChatActivity
import br.com.quanono.fullarm.mobile.ui.modules.imagem.activity.PagerImagemActivity
import br.com.quanono.fullarm.mobile.ui.splash.SplashScreenActivity
import com.google.android.gms.maps.model.LatLng
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Occurrences by period, one occurrence's detail, service orders and help requests. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [SombraMapView::class, SombraCameraUpdateFactory::class, SombraFusedLocation::class])
class OcorrenciasOsESolicitacoesTest : TesteDeTela() {

    @Before
    fun limpaMapa() {
        // Without this, the isEmpty check on markers and the last-marker checks could see markers
        // left by an earlier test.
        ServicosGoogleDoHost.marcadores.clear()
    }

    /**
     * Each recorded API request is one line, so every check here works line by line.
     */
    private fun pedidos() = logDaApi().lines()
    /**
     * Waits until any logged request matches; containsMatchIn accepts a match anywhere in the
     * line, not only the whole line.
     */
    private fun espera(pedido: Regex) = espera { pedidos().any { pedido.containsMatchIn(it) } }
    /**
     * Date n days before today on the local clock, in yyyy-MM-dd: dia(0) is today and dia(1) is
     * yesterday.
     */
    private fun dia(n: Int) = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DATE, -n) }.time)
    /**
     * The start date must be followed by 00:00:00 and any non-space suffix, and the end date by
     * 23:59:59. Any system id is accepted. For example, periodo(6, 3) expects inicio six days ago
     * and fim three days ago.
     */
    private fun periodo(inicio: Int, fim: Int) =
        Regex("GET /api/v1/sistema/\\d+/ocorrencias\\?data\\[inicio]=${dia(inicio)}T00:00:00\\S+&data\\[fim]=${dia(fim)}T23:59:59")

    private fun MainActivity.lista(id: Int) = findViewById<RecyclerView>(id)

    /**
     * Opens the filter sheet from the toolbar, picks one option by its view id and presses the
     * button labelled "Aplicar".
     */
    private fun MainActivity.filtra(opcao: Int) {
        shadowOf(this).clickMenuItem(R.id.menu_ocorrencia_filtro)
        // dialogo() is expected to return the sheet that the menu item has just opened.
        val folha = dialogo()
        folha.findViewById<View>(opcao).performClick()
        folha.clica("Aplicar")
    }

    /** The start with the session of system id saved, as abreApp does for system 101. */
    private fun abreSistema(id: Int, descricao: String): MainActivity {
        // The session is saved before the splash is built, so the start runs with this system
        // instead of 101.
        loga(id, descricao)
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        // Advances the main looper by one second so tasks the splash posted for that span run
        // before the started activity is fetched.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The cast fails the test if the splash started anything other than MainActivity.
        val main = abreAtividadeIniciada() as MainActivity
        // The hidden progress bar marks the end of the initial load.
        espera { main.findViewById<View>(R.id.main_progressBar).visibility == View.GONE }
        return main
    }

    /** Help requests are offered once the dashboard has brought the system's panels. */
    private fun MainActivity.abreSolicitacoes() {
        // MediadorDePaineis is read from Koin, so this follows the instance the running app holds.
        espera { GlobalContext.get().get<MediadorDePaineis>().paineis.isNotEmpty() }
        findViewById<View>(R.id.dashboard_emergencia).performClick()
        espera { true }
    }

    private fun abreOcorrencias(): MainActivity = abreMain().apply {
        menuLateral(R.id.ocorrencias_fragment)
        // Opening the screen queries today alone. Waiting for that request here keeps a later
        // period wait from being met by this first one.
        espera(periodo(0, 0))
    }

    @Test
    fun listaDeOcorrenciasPorPeriodo() {
        val main = abreOcorrencias()
        val lista = main.lista(R.id.fragment_ocorrencia_lista_ocorrencia_recyclerView)
        espera { lista.textos().contains("Falha de energia") }
        // Compared as sets, so order and repeats don't matter, and the "Status:" label is dropped.
        // The date is today's in dd/MM/yyyy.
        assertEquals(setOf(SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().time), "05:30", "Falha de energia",
            "Em andamento"), lista.textos().toSet() - "Status:")
        // The Yesterday option must send dia(1) as both start and end, and its result replaces
        // today's item.
        main.filtra(R.id.fragment_filtro_filtrar_ontem_button)
        espera(periodo(1, 1))
        espera { lista.textos().contains("Disparo de alarme") }
        assertFalse(lista.textos().contains("Falha de energia"))
        assertTrue(lista.textos().containsAll(listOf("22:41", "Finalizada")))
    }

    @Test
    fun detalheDaOcorrenciaComLinhaDoTempoMidiaEChat() {
        val main = abreOcorrencias()
        main.filtra(R.id.fragment_filtro_filtrar_ontem_button)
        espera { main.window.decorView.acha("Disparo de alarme") != null }
        main.clica("Disparo de alarme")
        val linhas = main.lista(R.id.fragment_detalhes_ocorrencias_geradas_recyclerView)
        espera { linhas.textos().contains("Ocorrência finalizada: alarme falso") }
        assertTrue(main.textos().containsAll(listOf("Painel: Térreo", "Primeiro evento: Disparo de alarme", "Finalizada")))
        // Drops the "Realizado em" timestamp rows so that only message texts remain.
        fun mensagens() = linhas.textos().filter { !it.startsWith("Realizado em") }
        // In the default order, the closing message comes first.
        assertEquals("Ocorrência finalizada: alarme falso", mensagens().first())

        shadowOf(main).clickMenuItem(R.id.menu_ocorrencia_filtro)
        // Choosing oldest-first refetches the conversation with filtro=0 and puts the opening
        // message first.
        main.findViewById<View>(R.id.fragment_detalhes_ocorrencia_mais_antigo_radioButton).performClick()
        espera(Regex("GET /api/v1/sistema/101/ocorrencia/OC-1301/conversa\\?filtro=0"))
        espera { mensagens().first() == "Disparo no setor 2 - Janela da cozinha" }

        val video = linhas.linha("Vídeo da câmera da entrada").findViewById<View>(R.id.item_detalhes_ocorrencia_video_playerView)
        assertTrue(video.isShown)
        val foto = linhas.linha("Imagem da câmera da entrada").findViewById<View>(R.id.item_detalhe_ocorrencia_imagem_recebida_imageView)
        // The click listener is attached some time after the row exists, so the click waits for
        // it.
        espera { foto.hasOnClickListeners() }
        foto.performClick()
        // nextStartedActivity removes the intent from the shadow application's queue as it reads
        // it.
        assertEquals(PagerImagemActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        main.findViewById<View>(R.id.fragment_detalhes_ocorrencia_botao_mensagem_floatingActionButton).performClick()
        val chat = abreAtividadeIniciada()!!
        assertTrue(chat is ChatActivity)
        // The chat is opened with both the conversation id and the monitoring id of occurrence
        // OC-1301.
        assertEquals("conv-1301", chat.intent.getStringExtra("idConversa"))
        assertEquals(1301, chat.intent.getIntExtra("idMonitoramento", 0))
    }

    @Test
    fun ordemDeServico() {
        val main = abreMain()
        main.menuLateral(R.id.ordem_servico_fragment)
        main.findViewById<Spinner>(R.id.fragment_ordem_servico_categoria).escolhe("Câmera sem imagem")
        main.findViewById<EditText>(R.id.fragment_ordem_servico_descricao).setText("A câmera da entrada está sem imagem")
        main.findViewById<View>(R.id.fragment_ordem_servico_enviar).performClick()
        espera { main.window.decorView.acha("Ordem de serviço solicitada.") != null }
        // The expected query string is unencoded, with spaces and accents as typed; the category
        // "Câmera sem imagem" goes out as problema=3.
        assertTrue(pedidos().any { it.startsWith("POST /api/v1/sistema/101/fullcontrol/os?problema=3&" +
                "descricao_problema=Câmera sem imagem&descricao=A câmera da entrada está sem imagem") })
        // After success, the description field is cleared.
        assertEquals("", main.findViewById<EditText>(R.id.fragment_ordem_servico_descricao).text.toString())
    }

    @Test
    fun pedidoDeAjudaComPosicaoEChat() {
        // Permission and a last known GPS fix are seeded before the app starts, so each request
        // can carry this position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = -23.5505; longitude = -46.6333 })
        val main = abreMain()
        main.abreSolicitacoes()
        // Each option name is paired with the evento code expected in its POST.
        val pedidos = listOf("Pânico" to 1, "Incêndio" to 3, "Emergência médica" to 5, "Entrada assistida" to 6)
        assertEquals(pedidos.map { it.first }, main.lista(R.id.fragment_solicitacao_recyclerView).textos())
        for ((nome, _) in pedidos) {
            // From the second request on, back returns to the list before the next option is
            // picked.
            if (nome != "Pânico") main.onBackPressed()
            espera { main.window.decorView.acha(nome) != null }
            main.clica(nome)
            espera { main.findViewById<TextView>(R.id.fragment_acompanhamento_solicitacao_status).text == "Enviada" }
        }
        // Exactly one event per request, in list order, each with the seeded coordinates and
        // posicao_valida=true.
        assertEquals(pedidos.map { "POST /api/v1/eventos/fullarm id_sistema=101&evento=${it.second}&latitude=-23.5505&longitude=-46.6333&posicao_valida=true" },
            pedidos().filter { it.startsWith("POST /api/v1/eventos/fullarm") })
        // The last marker sits at the seeded position.
        assertEquals(LatLng(-23.5505, -46.6333), ServicosGoogleDoHost.marcadores.last().position)
        assertEquals("Ana Souza", ServicosGoogleDoHost.marcadores.last().title)

        val chat = main.findViewById<View>(R.id.fragment_acompanhamento_solicitacao_chat_fab)
        // The chat button appears only some time after the status, so the test waits for it.
        espera { chat.isShown }
        chat.performClick()
        val aberta = abreAtividadeIniciada()!!
        assertTrue(aberta is ChatActivity)
        // Only the prefix of the conversation id is fixed.
        assertTrue(aberta.intent.getStringExtra("idConversa")!!.startsWith("conv-"))
    }

    @Test
    fun filtroPorDatasEspecificasEPeriodoSemOcorrencias() {
        val main = abreOcorrencias()
        shadowOf(main).clickMenuItem(R.id.menu_ocorrencia_filtro)
        val folha = dialogo()
        // Choosing specific dates without picking any must keep the sheet open and show both date
        // errors.
        folha.findViewById<View>(R.id.fragment_filtro_filtrar_data_especifica_button).performClick()
        folha.clica("Aplicar")
        assertTrue(folha.isShowing)
        assertTrue(folha.findViewById<View>(R.id.fragment_filtro_data_inicial_erro).isShown)
        assertTrue(folha.findViewById<View>(R.id.fragment_filtro_data_final_erro).isShown)
        // Opens the date picker for one field, sets it to diasAtras days before today and confirms
        // with the positive button.
        fun escolheData(campo: Int, diasAtras: Int) {
            folha.findViewById<View>(campo).performClick()
            espera { ShadowDialog.getLatestDialog() is DatePickerDialog }
            val seletor = ShadowDialog.getLatestDialog() as DatePickerDialog
            val data = Calendar.getInstance().apply { add(Calendar.DATE, -diasAtras) }
            seletor.updateDate(data.get(Calendar.YEAR), data.get(Calendar.MONTH), data.get(Calendar.DAY_OF_MONTH))
            seletor.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            espera { true }
        }
        // Start six days ago, end three days ago, so the query must match periodo(6, 3).
        escolheData(R.id.fragment_filtro_data_inicial_textInputEditText, 6)
        escolheData(R.id.fragment_filtro_data_final_textInputEditText, 3)
        // Only the start error is checked after the dates are set.
        assertFalse(folha.findViewById<View>(R.id.fragment_filtro_data_inicial_erro).isShown)
        folha.clica("Aplicar")
        espera(periodo(6, 3))
        espera { main.window.decorView.acha("Nenhuma ocorrência encontrada.") != null }
        // An empty result leaves no rows, only the empty-state message.
        assertEquals(emptyList<String>(), main.lista(R.id.fragment_ocorrencia_lista_ocorrencia_recyclerView).textos())
        // The empty state's button must reopen the filter sheet.
        main.findViewById<View>(R.id.fragment_ocorrencia_filtrar_button).performClick()
        assertTrue(dialogo().textos().contains("Filtrar ocorrências"))
    }

    @Test
    fun ocorrenciaSemConversaNaoMostraChat() {
        val main = abreSistema(102, "Escritório")
        main.menuLateral(R.id.ocorrencias_fragment)
        // The week option spans seven days back through today, so it matches periodo(7, 0).
        main.filtra(R.id.fragment_filtro_filtrar_semana_button)
        espera(periodo(7, 0))
        espera { main.window.decorView.acha("Falha de comunicação") != null }
        main.clica("Falha de comunicação")
        espera { main.window.decorView.acha("Painel voltou a comunicar") != null }
        assertTrue(main.textos().containsAll(listOf("Painel: Escritório", "Finalizada")))
        // This occurrence has no conversation, so the chat button stays hidden.
        assertFalse(main.findViewById<View>(R.id.fragment_detalhes_ocorrencia_botao_mensagem_floatingActionButton).isShown)
    }

    @Test
    fun ordemDeServicoSemDescricao() {
        val main = abreMain()
        main.menuLateral(R.id.ordem_servico_fragment)
        val enviar = main.findViewById<View>(R.id.fragment_ordem_servico_enviar)
        val descricao = main.findViewById<EditText>(R.id.fragment_ordem_servico_descricao)
        main.findViewById<Spinner>(R.id.fragment_ordem_servico_categoria).escolhe("Sensor com defeito")
        // With only a category chosen, send stays disabled.
        assertFalse(enviar.isEnabled)
        // Blank spaces are enough to enable send.
        descricao.setText("   ")
        assertTrue(enviar.isEnabled)
        enviar.performClick()
        // The test expects both the validation message and a logged POST with problema=1 for
        // "Sensor com defeito". The blank text is left in the field.
        espera { main.window.decorView.acha("Escolha o problema e descreva o que aconteceu.") != null }
        assertEquals("   ", descricao.text.toString())
        assertTrue(pedidos().any { it.startsWith("POST /api/v1/sistema/101/fullcontrol/os?problema=1&") })
    }

    @Test
    fun solicitacaoConformeModulosSemPermissaoDeLocalizacao() {
        val main = abreSistema(102, "Escritório")
        main.abreSolicitacoes()
        // System 102 lists three options, without "Entrada assistida".
        assertEquals(listOf("Pânico", "Incêndio", "Emergência médica"),
            main.lista(R.id.fragment_solicitacao_recyclerView).textos())
        main.clica("Pânico")
        // No permission was granted, so the first request asks for fine location.
        val pedido = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), pedido.requestedPermissions.toList())
        // The denial is delivered directly to the activity.
        main.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val status = main.findViewById<TextView>(R.id.fragment_acompanhamento_solicitacao_status)
        espera { status.text == "Enviada" }
        // Without a position, the event still goes out, with 0.0 coordinates and
        // posicao_valida=false.
        assertEquals(listOf("POST /api/v1/eventos/fullarm id_sistema=102&evento=1&latitude=0.0&longitude=0.0&posicao_valida=false"),
            pedidos().filter { it.startsWith("POST /api/v1/eventos/fullarm") })
        // No marker is placed when there is no position.
        assertTrue(ServicosGoogleDoHost.marcadores.isEmpty())
    }
}
