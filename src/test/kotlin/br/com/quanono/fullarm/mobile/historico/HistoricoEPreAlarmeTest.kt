/*
 * Robolectric tests in landscape for the pre-alarm recordings, the event history and an event's
 * detail, all reached from system 101's dashboard (system 102 for the empty lists). Helpers open
 * each screen and wait for its SwipeRefreshLayout to stop refreshing, drive the filter bottom
 * sheet and its date pickers, and collect the visible texts of a view tree. The history request is
 * checked by matching a whole log line against a regex built from day offsets relative to today,
 * so the expected dates follow the clock. Each test reads screens, started intents, MediaStore
 * inserts and the request log from logDaApi.
 */
package br.com.quanono.fullarm.mobile.historico

import android.Manifest
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.TesteComStandIns
import br.com.quanono.fullarm.mobile.extension.PERMISSIONS_REQUEST_ACESSAR_ARQUIVOS_INTERNOS
import br.com.quanono.fullarm.mobile.modelo.Imagem
import br.com.quanono.fullarm.mobile.ui.bottomsheet.FiltroHistoricoBottomSheet
import br.com.quanono.fullarm.mobile.ui.dialog.IntervaloDatePickerDialog
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.modules.historico.adapter.StickyHeaderInterface
import br.com.quanono.fullarm.mobile.ui.modules.imagem.activity.PagerImagemActivity
import br.com.quanono.fullarm.mobile.ui.player.activity.VideoPlayerActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** Pre-alarm recordings, their download, the event history with its filter, and an event's detail. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
class HistoricoEPreAlarmeTest : TesteComStandIns() {

    /** The main screen on the dashboard, with its history button. */
    private fun abreDashboard(idSistema: Int = 101, descricao: String = "Casa") =
        abreMain(idSistema, descricao).also { main -> espera { main.findViewById<View>(R.id.dashboard_fab_historico) != null } }

    /** The requests the stand-in got since the app started. */
    private fun pedidos() = logDaApi().lines()

    /** Waits for the history request of that period (days ago) and type. */
    private fun pedeHistorico(diasInicio: Int, diasFim: Int, tipo: Int) {
        // Formats the day n days before now as yyyy-MM-dd in the default time zone; n = 0 is
        // today.
        fun dia(n: Int) = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DATE, -n) }.time)
        // The whole line must match. The \S+ after each time accepts whatever suffix follows the
        // time, and the brackets and ? of the query are escaped. For example, pedeHistorico(7, 0,
        // 0) expects data[inicio] seven days ago at 00:00:00, data[fim] today at 23:59:59, tipo=0
        // and nativo=1.
        espera { pedidos().any {
            it.matches(Regex("GET /api/v1/historico/sistema/\\d+\\?data\\[inicio]=${dia(diasInicio)}T00:00:00\\S+" +
                    "&data\\[fim]=${dia(diasFim)}T23:59:59\\S+&tipo=$tipo&nativo=1"))
        } }
    }

    /**
     * Depth-first, in child order: hidden subtrees are skipped, each shown TextView (buttons
     * included) contributes its non-blank text, and other views contribute nothing, so index 0 is
     * the first visible text of the row.
     */
    private fun textos(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { textos(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The pre-alarm list has loaded once its SwipeRefreshLayout exists and reports it is not
     * refreshing.
     */
    private fun abrePreAlarmes(main: MainActivity) {
        main.findViewById<NavigationView>(R.id.main_navigationView).menu.performIdentifierAction(R.id.pre_alarme_fragment, 0)
        espera { main.findViewById<SwipeRefreshLayout>(R.id.fragment_pre_alarme_swipeRefreshLayout)?.isRefreshing == false }
    }

    private fun abreHistorico(main: MainActivity): RecyclerView {
        main.findViewById<View>(R.id.dashboard_fab_historico).performClick()
        espera { main.findViewById<SwipeRefreshLayout>(R.id.fragment_historico_swipeRefreshLayout)?.isRefreshing == false }
        return main.findViewById(R.id.fragment_historico_recyclerView)
    }

    /**
     * The filter opens from the options menu as a dialog; the latest showing dialog is returned as
     * the sheet.
     */
    private fun abreFiltro(main: MainActivity): Dialog {
        shadowOf(main).clickMenuItem(R.id.menu_historico_filtro)
        espera { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Period, then type, then aplicar; the wait covers both the sheet closing and the history
     * finishing its reload.
     */
    private fun filtra(main: MainActivity, periodo: Int, tipo: Int) {
        val sheet = abreFiltro(main)
        sheet.findViewById<View>(periodo).performClick()
        sheet.findViewById<View>(tipo).performClick()
        sheet.findViewById<View>(R.id.fragment_filtro_hitosrico_aplicar_button).performClick()
        espera { !sheet.isShowing && main.findViewById<SwipeRefreshLayout>(R.id.fragment_historico_swipeRefreshLayout)?.isRefreshing == false }
    }

    private fun escolheData(campo: View, diasAtras: Int) {
        campo.performClick()
        espera { (ShadowDialog.getLatestDialog() as? DatePickerDialog)?.isShowing == true }
        // Calendar months are zero-based, the same as DatePickerDialog.updateDate, so the fields
        // are passed through unchanged.
        val c = Calendar.getInstance().apply { add(Calendar.DATE, -diasAtras) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        espera { true }
    }

    @Test
    fun `pre-alarm recordings are listed by day and one plays`() {
        val main = abreDashboard()
        abrePreAlarmes(main)
        val lista = main.findViewById<RecyclerView>(R.id.fragment_pre_alarme_recyclerView)
        assertTrue(pedidos().any { it == "GET /api/v1/sistema/101/prealarme" })
        // Day headers and recording times appear interleaved: today's two clips under "Hoje", then
        // yesterday's under "Ontem".
        assertEquals(listOf("Hoje", "07:01:00", "06:12:00", "Ontem", "22:40:00"), (0 until 5).map { textos(lista.getChildAt(it))[0] })

        lista.getChildAt(1).findViewById<View>(R.id.list_item_pre_alarme_play).performClick()
        val player = abreAtividadeIniciada() as VideoPlayerActivity
        val tocando = player.findViewById<PlayerView>(R.id.activity_full_screen_exoplayer__video_playerView).player!!
        // The player plays the clip URL that the API returned, resolved against the API base.
        assertEquals("${API}media/clip.wav", tocando.currentMediaItem!!.playbackProperties!!.uri.toString())
    }

    @Test
    fun `a pre-alarm video is downloaded to the gallery once storage is allowed`() {
        val main = abreDashboard()
        abrePreAlarmes(main)
        val baixar = main.findViewById<RecyclerView>(R.id.fragment_pre_alarme_recyclerView).getChildAt(4)
            .findViewById<View>(R.id.list_item_pre_alarme_baixar)

        // The first tap on download has no storage permission: it asks for WRITE_EXTERNAL_STORAGE
        // with the app's request code and does not fetch the media yet.
        baixar.performClick()
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).lastRequestedPermission.requestedPermissions[0])
        assertEquals(PERMISSIONS_REQUEST_ACESSAR_ARQUIVOS_INTERNOS, shadowOf(main).lastRequestedPermission.requestCode)
        assertFalse(pedidos().any { it.startsWith("GET /media/") })
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // The gallery of the host: MediaStore on Robolectric's content resolver, its new entry written into this stream.
        val galeria = ByteArrayOutputStream()
        // The insert counter starts from 0, so the download's MediaStore insert is expected to
        // land on the item URI ending in 1, which the next line routes into galeria.
        shadowOf(main.contentResolver).setNextDatabaseIdForInserts(0)
        val video = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        shadowOf(main.contentResolver).registerOutputStream(Uri.withAppendedPath(video, "1"), galeria)

        // With the permission granted, the same button downloads the file, showing "baixando"
        // first and then the saved-to-gallery toast.
        baixar.performClick()
        assertEquals(app.getString(R.string.baixando), ShadowToast.getTextOfLatestToast())
        espera { ShadowToast.getTextOfLatestToast() == app.getString(R.string.video_salvo_na_galeria) }
        assertTrue(pedidos().any { it == "GET /media/clip.wav" })
        // Every byte of the served file must have been written into the gallery stream.
        assertEquals(File("stubs/api/files/clip.wav").length().toInt(), galeria.size())
        val entrada = shadowOf(main.contentResolver).insertStatements.last()
        assertEquals(video, entrada.uri)
        val ontem = DateFormat.getDateInstance(DateFormat.LONG).format(Calendar.getInstance().apply { add(Calendar.DATE, -1) }.time)
        // The display name is the system description, the recording's date (yesterday, in the
        // default locale's long date format) and a number, with the extension .mp4.
        assertTrue(entrada.contentValues.getAsString(MediaStore.Video.Media.DISPLAY_NAME).matches(Regex("Casa $ontem \\d+\\.mp4")))
        assertEquals("video/mp4", entrada.contentValues.getAsString(MediaStore.Video.Media.MIME_TYPE))
    }

    @Test
    fun `history is filtered by period and type with the day header pinned`() {
        val main = abreDashboard()
        val lista = abreHistorico(main)
        // When opened, the history asks for today only and for all types (tipo 0).
        pedeHistorico(0, 0, 0)
        assertEquals(listOf("Hoje", "Arme e desarme"), (0 until 2).map { textos(lista.getChildAt(it))[0] })

        // "Semana" widens the request to the last seven days; eight rows then load.
        filtra(main, R.id.fragment_filtro_hitosrico_semana_radioButton, R.id.item_filtro_historico_todos)
        pedeHistorico(7, 0, 0)
        espera { lista.adapter!!.itemCount == 8 }
        // After scrolling, the first attached row is not a header, yet the top-right pixel still
        // has colorPrimary; that shows the day header is drawn pinned over the list.
        lista.scrollBy(0, 600)
        espera { true }
        assertFalse((lista.adapter as StickyHeaderInterface).isHeader(lista.getChildAdapterPosition(lista.getChildAt(0))))
        val imagem = Bitmap.createBitmap(lista.width, lista.height, Bitmap.Config.ARGB_8888)
        lista.draw(Canvas(imagem))
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), imagem.getPixel(lista.width - 4, 4))

        // Switching the type to alarms sends tipo 1, and only yesterday's alarm is left: a header
        // plus one row.
        filtra(main, R.id.fragment_filtro_hitosrico_semana_radioButton, R.id.item_filtro_historico_alarmes)
        pedeHistorico(7, 0, 1)
        espera { lista.childCount == 2 }
        // Index 3 of the visible texts is the row's description, which follows the header's text
        // and the row's earlier texts.
        assertEquals(listOf("Ontem", "Disparo no setor 2 - Janela da cozinha"), textos(lista).let { listOf(it[0], it[3]) })
    }

    @Test
    fun `an event's detail shows the address of a location request, its photos and clips`() {
        val main = abreDashboard()
        val lista = abreHistorico(main)
        // "Ontem" with all types lists three rows: a header, the alarm and the location request.
        filtra(main, R.id.fragment_filtro_hitosrico_ontem_radioButton, R.id.item_filtro_historico_todos)
        espera { lista.childCount == 3 }

        // Opening the location request resolves its coordinates to an address through
        // localizacao/endereco and shows it as the description.
        lista.getChildAt(2).performClick()
        val endereco = "Rua das Flores, 120 - Jardim Paulista, São Paulo - SP, 01415-000"
        espera { main.findViewById<TextView>(R.id.fragment_detalhe_evento_descricao)?.text == endereco }
        assertTrue(pedidos().any { it == "GET /api/v1/localizacao/endereco?latitude=-23.5617&longitude=-46.656" })
        assertTrue(textos(main.findViewById(R.id.fragment_detalhe_evento_cardView)).containsAll(listOf("Pânico", "Ana Souza")))

        main.onBackPressed()
        espera { main.findViewById<RecyclerView>(R.id.fragment_historico_recyclerView)?.childCount == 3 }
        // The alarm's detail has two media items, a clip at position 0 and a photo at position 1.
        main.findViewById<RecyclerView>(R.id.fragment_historico_recyclerView).getChildAt(1).performClick()
        espera { main.findViewById<RecyclerView>(R.id.fragment_detalhe_evento_recyclerView)?.childCount == 2 }
        assertEquals("Disparo no setor 2 - Janela da cozinha", main.findViewById<TextView>(R.id.fragment_detalhe_evento_descricao).text)
        // Glide loads once the thumbnail is laid out: frames run as the clock moves.
        espera { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); pedidos().contains("GET /imagens/foto1.png") }
        val midias = main.findViewById<RecyclerView>(R.id.fragment_detalhe_evento_recyclerView)
        midias.getChildAt(0).performClick()
        val clipe = shadowOf(app).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, clipe.component!!.className)
        // The clip opens VideoPlayerActivity with its URL in URL_LINK; the photo opens
        // PagerImagemActivity with the images under CHAVE_DE_IMAGENS.
        assertEquals("${API}media/clip.wav", clipe.getStringExtra(VideoPlayerActivity.URL_LINK))
        midias.getChildAt(1).performClick()
        val foto = shadowOf(app).nextStartedActivity
        assertEquals(PagerImagemActivity::class.java.name, foto.component!!.className)
        assertEquals("foto1.png", foto.getParcelableArrayListExtra<Imagem>("CHAVE_DE_IMAGENS")!![0].nome)

        // Back before the address arrives: its answer finds the detail gone and the history stays.
        main.onBackPressed()
        espera { main.findViewById<RecyclerView>(R.id.fragment_historico_recyclerView)?.childCount == 3 }
        // The child fragment manager of the navigation host, used to run the open and the back
        // navigation at once, before the address answer can arrive.
        val navegacao = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        main.findViewById<RecyclerView>(R.id.fragment_historico_recyclerView).getChildAt(2).performClick()
        navegacao.executePendingTransactions()
        main.onBackPressed()
        navegacao.executePendingTransactions()
        // The second address request proves the detail was opened again; the following one-second
        // wait lets its answer arrive after the detail has closed.
        espera { pedidos().count { it.startsWith("GET /api/v1/localizacao/endereco") } == 2 }
        val ate = System.currentTimeMillis() + 1000
        espera { System.currentTimeMillis() > ate }
        // The history must still show its three rows after that late answer.
        assertEquals(3, main.findViewById<RecyclerView>(R.id.fragment_historico_recyclerView).childCount)
    }

    @Test
    fun `chosen periods and types reach the history request and a start after the end is refused`() {
        val main = abreDashboard()
        val lista = abreHistorico(main)
        // "Ontem" with the panic type sends tipo 2 for yesterday only.
        filtra(main, R.id.fragment_filtro_hitosrico_ontem_radioButton, R.id.item_filtro_historico_panico)
        pedeHistorico(1, 1, 2)
        espera { lista.childCount == 2 }
        assertEquals("Pânico solicitado pelo aplicativo", textos(lista.getChildAt(1))[1])

        // The sheet opens again on the options applied.
        val sheet = abreFiltro(main)
        assertTrue(sheet.findViewById<RadioButton>(R.id.fragment_filtro_hitosrico_ontem_radioButton).isChecked)
        assertTrue(sheet.findViewById<View>(R.id.item_filtro_historico_panico_imageView).isShown)
        // The problems-and-failures type is chosen; it is still the type in the later requests,
        // which send tipo 4.
        sheet.findViewById<View>(R.id.item_filtro_historico_problemas_falhas).performClick()
        sheet.findViewById<View>(R.id.fragment_filtro_hitosrico_data_especifica_radioButton).performClick()
        val aplicar = sheet.findViewById<View>(R.id.fragment_filtro_hitosrico_aplicar_button)
        val inicio = sheet.findViewById<TextInputLayout>(R.id.fragment_filtro_hitosrico_data_inicial_textInputLayout)
        val fim = sheet.findViewById<TextInputLayout>(R.id.fragment_filtro_hitosrico_data_final_textInputLayout)
        // Applying a specific-date range with no dates chosen marks both fields "Data inválida"
        // and keeps the sheet open.
        aplicar.performClick()
        assertEquals(listOf("Data inválida", "Data inválida"), listOf(inicio.error, fim.error))

        // End two days ago and start one day ago: a start after the end is refused, and only the
        // start field gets the error.
        escolheData(sheet.findViewById(R.id.fragment_filtro_hitosrico_data_final_textInputEditText), 2)
        escolheData(sheet.findViewById(R.id.fragment_filtro_hitosrico_data_inicial_textInputEditText), 1)
        aplicar.performClick()
        assertEquals("Data inválida", inicio.error)
        assertTrue(sheet.isShowing)

        // A start three days ago makes the range valid; the request covers days 3 to 2 with tipo
        // 4.
        escolheData(sheet.findViewById(R.id.fragment_filtro_hitosrico_data_inicial_textInputEditText), 3)
        aplicar.performClick()
        espera { !sheet.isShowing }
        pedeHistorico(3, 2, 4)

        // One day, its end picked before its start.
        val umDia = abreFiltro(main)
        // The same day for start and end is accepted even when the end is picked first.
        escolheData(umDia.findViewById(R.id.fragment_filtro_hitosrico_data_final_textInputEditText), 1)
        escolheData(umDia.findViewById(R.id.fragment_filtro_hitosrico_data_inicial_textInputEditText), 1)
        umDia.findViewById<View>(R.id.fragment_filtro_hitosrico_aplicar_button).performClick()
        espera { !umDia.isShowing }
        pedeHistorico(1, 1, 4)

        // The phone turns with the filter and its start-date picker open: the screen comes back with both.
        abreFiltro(main).findViewById<View>(R.id.fragment_filtro_hitosrico_data_inicial_textInputEditText).performClick()
        espera { (ShadowDialog.getLatestDialog() as? DatePickerDialog)?.isShowing == true }
        // gira returns the recreated activity, whose navigation host must again hold both the
        // filter sheet and the date picker.
        val girada = main.gira()
        val abertos = girada.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
        assertTrue(abertos.any { it is FiltroHistoricoBottomSheet } && abertos.any { it is IntervaloDatePickerDialog })
    }

    @Test
    fun `empty lists say so`() {
        // System 102 has no pre-alarm recordings, so the empty layout is shown in place of the
        // list.
        val main = abreDashboard(102, "Escritório")
        abrePreAlarmes(main)
        assertTrue(main.findViewById<View>(R.id.sem_pre_alarmes_constraintLayout).isShown)

        main.findViewById<NavigationView>(R.id.main_navigationView).menu.performIdentifierAction(R.id.dashboard_fragment, 0)
        espera { main.findViewById<View>(R.id.dashboard_fab_historico) != null }
        abreHistorico(main)
        // Yesterday has no history for this system; the empty view is shown, and its filter button
        // opens the filter again.
        filtra(main, R.id.fragment_filtro_hitosrico_ontem_radioButton, R.id.item_filtro_historico_todos)
        assertTrue(main.findViewById<View>(R.id.fragment_historico_sem_historico).isShown)
        main.findViewById<View>(R.id.fragment_historico_filtrar_button).performClick()
        espera { ShadowDialog.getLatestDialog()?.isShowing == true }
    }
}
