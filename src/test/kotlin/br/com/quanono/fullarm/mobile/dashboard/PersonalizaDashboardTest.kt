/*
 * Robolectric tests for choosing the dashboard background from Configurações: an image from the
 * gallery, a colour from a bottom sheet, or the default. abrePersonaliza opens system 101,
 * navigates through the drawer to Configurações, taps the background option and waits for the
 * loading indicator to disappear; each test then picks a background and checks the request sent to
 * editar-dashboard. fundoDoDashboard navigates back to the dashboard and returns its background
 * ImageView, so the result can be checked on the page itself. abreApp here also waits for the
 * system's page to be resumed.
 */
package br.com.quanono.fullarm.mobile.dashboard

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.TesteComStandIns
import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.fragment.DashboardFragment
import br.com.quanono.fullarm.mobile.ui.modules.personalizadashboard.fragment.ConfiguraCorBottomSheet
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

/** The dashboard background chosen from Configurações: a gallery image, a colour, the default. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PersonalizaDashboardTest : TesteComStandIns() {

    /**
     * Replaced by abreApp and by the activity that gira returns, so the helpers always look up
     * views in the current screen.
     */
    private lateinit var main: FragmentActivity

    /**
     * Unlike the dashboard tests, this also waits for the resumed page of the opened system before
     * returning.
     */
    private fun abreApp(idSistema: Int = 101, descricao: String = "Casa") {
        main = abreMain(idSistema, descricao)
        espera { pagina(idSistema) != null }
    }

    private fun pedidos() = logDaApi()

    /**
     * Depth-first: each fragment is followed by its child fragments, which reaches fragments
     * nested in the navigation host and in bottom sheets.
     */
    private fun todos(fs: List<Fragment>): List<Fragment> = fs.flatMap { listOf(it) + todos(it.childFragmentManager.fragments) }

    /**
     * Returns the view of the resumed page of that system, or null while none is resumed.
     */
    private fun pagina(sistema: Int = 101): View? = todos(main.supportFragmentManager.fragments).filterIsInstance<DashboardFragment>()
        .firstOrNull { (it.requireArguments().getSerializable("sistema") as Sistema).id == sistema && it.isResumed }?.view

    private fun menu(item: Int) {
        main.findViewById<NavigationView>(R.id.main_navigationView).menu.performIdentifierAction(item, 0)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    /**
     * For views the caller expects to exist; achado is the nullable form for views that may not be
     * inflated yet.
     */
    private fun <T : View> v(id: Int): T = main.findViewById(id)

    private fun achado(id: Int): View? = main.findViewById(id)

    /**
     * Clicks the view and idles the main looper for 300 ms so the effects posted by the click have
     * run.
     */
    private fun clica(id: Int) {
        v<View>(id).performClick()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    /**
     * The order matters: the app opens on system 101, Configurações is shown, the background
     * option is tapped, and the screen is ready only once its progress view is GONE.
     */
    private fun abrePersonaliza() {
        abreApp()
        menu(R.id.configuracoes_fragment)
        espera { v<View>(R.id.fragment_configuracao_imagem_dashboard).isShown }
        clica(R.id.fragment_configuracao_imagem_dashboard)
        // achado is used because the progress view does not exist until the personalisation screen
        // is inflated.
        espera { achado(R.id.personalizaDashboard_progress)?.visibility == View.GONE }
    }

    /**
     * Applying a background is confirmed only by this toast, so the tests wait for it before
     * reading the request log.
     */
    private fun aplicado() = espera { ShadowToast.getTextOfLatestToast() == "Fundo do dashboard aplicado." }

    /**
     * Navigates back to the dashboard and waits until its list has cards, so the page is bound
     * before its background ImageView is returned.
     */
    private fun fundoDoDashboard(): ImageView {
        menu(R.id.dashboard_fragment)
        espera { (pagina()?.findViewById<RecyclerView>(R.id.dashboard_recyclerView)?.adapter?.itemCount ?: 0) > 0 }
        return pagina()!!.findViewById(R.id.dashboard_imageView)
    }

    @Test
    fun escolhaDoFundoSoComOModuloEditarDashboard() {
        abrePersonaliza()
        assertEquals("Personalizar dashboard", main.title)
        // The personalisation screen loads its current settings from editar-dashboard/buscar for
        // system 101.
        assertTrue(pedidos().contains("GET /api/v1/sistema/101/editar-dashboard/buscar"))
        espera { v<View>(R.id.apagarSelecionadoText).isShown }
        espera { v<ImageView>(R.id.item_selecionado_galeria).drawable != null }
        // The phone turns with the colour sheet open: the screen comes back with it.
        clica(R.id.selecionar_imagem_cor)
        main = main.gira()
        assertTrue(todos(main.supportFragmentManager.fragments).any { it is ConfiguraCorBottomSheet })

        // System 102 does not show the background option in Configurações at all.
        abreApp(102, "Escritório")
        menu(R.id.configuracoes_fragment)
        assertFalse(v<View>(R.id.fragment_configuracao_imagem_dashboard).isShown)
    }

    @Test
    fun imagemDaGaleriaViraOFundo() {
        abrePersonaliza()
        val imagem = Uri.parse("content://media/external/images/media/7")
        // A 30 by 40 bitmap filled with magenta and encoded as PNG; the quality of 100 has no
        // effect on PNG, which is lossless.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // The app's openInputStream on this content URI will receive these PNG bytes.
        shadowOf(app.contentResolver).registerInputStreamSupplier(imagem) { ByteArrayInputStream(png) }
        clica(R.id.selecionar_imagem_galeria)
        val pedido = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.intent.action)
        assertEquals("image/*", pedido.intent.type)
        shadowOf(main).receiveResult(pedido.intent, Activity.RESULT_OK, Intent().setData(imagem))
        espera { achado(R.id.textGostei) != null }
        // The preview shows the picked image itself: the pixel at (5, 5) is magenta.
        assertEquals(Color.MAGENTA, (v<View>(R.id.mostra_item_background).background as BitmapDrawable).bitmap.getPixel(5, 5))
        val exemplo = v<RecyclerView>(R.id.mostra_imagem_recyclerView)
        espera { exemplo.childCount == 4 }
        clica(R.id.textGostei)
        aplicado()
        // Only the start of the form body is checked, because the image data that follows
        // imagem_fundo=data is long.
        assertTrue(pedidos().contains("POST /api/v1/sistema/101/editar-dashboard/cadastrar tipo_fundo=1&imagem_fundo=data"))
        // The saved file name contains a number, so it is read back from config-dashboard/buscar
        // instead of being hard-coded.
        val novo = Regex("/imagens/fundo-101-\\d+\\.png").find(chamaStandIn("GET", "api/v1/sistema/101/config-dashboard/buscar").second)!!.value

        val fundo = fundoDoDashboard()
        // The dashboard must request that exact file and then show it as its background.
        espera { pedidos().contains("GET $novo") && fundo.drawable != null }
    }

    @Test
    fun corEscolhidaViraOFundo() {
        abrePersonaliza()
        clica(R.id.selecionar_imagem_cor)
        val folha = todos(main.supportFragmentManager.fragments).filterIsInstance<ConfiguraCorBottomSheet>().first()
        val cores = folha.requireView().findViewById<RecyclerView>(R.id.fragment_seleciona_icone_recyclerView)
        // Position 2 of the colour list is the colour R.color.atalho_assertive, which is sent as
        // cor_fundo=assertive.
        espera { cores.findViewHolderForAdapterPosition(2) != null }
        cores.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.item_seleciona_cor_imageView).performClick()
        espera { achado(R.id.textGostei) != null }
        val vermelho = ContextCompat.getColor(app, R.color.atalho_assertive)
        assertEquals(vermelho, (v<View>(R.id.mostra_item_background).background as ColorDrawable).color)
        clica(R.id.textGostei)
        aplicado()
        assertTrue(pedidos().contains("POST /api/v1/sistema/101/editar-dashboard/cadastrar tipo_fundo=2&imagem_fundo=&cor_fundo=assertive"))
        // After applying, the chosen colour also becomes the screen's current selection.
        assertEquals(vermelho, (v<View>(R.id.item_selecionado_galeria).background as ColorDrawable).color)

        val fundo = fundoDoDashboard()
        espera { (fundo.background as? ColorDrawable)?.color == vermelho }
    }

    @Test
    fun restauraOFundoPadrao() {
        abrePersonaliza()
        espera { v<View>(R.id.apagarSelecionadoText).isShown }
        // Restoring sends PUT editar-dashboard/resetar; afterwards the delete option is hidden and
        // the config returns tipo_fundo 0.
        clica(R.id.apagarSelecionadoText)
        espera { ShadowToast.getTextOfLatestToast() == "Fundo padrão do dashboard restaurado." }
        espera { v<View>(R.id.personalizaDashboard_progress).visibility == View.GONE }
        assertFalse(v<View>(R.id.apagarSelecionadoText).isShown)
        assertTrue(pedidos().contains("PUT /api/v1/sistema/101/editar-dashboard/resetar"))

        assertTrue(chamaStandIn("GET", "api/v1/sistema/101/config-dashboard/buscar").second.contains("\"tipo_fundo\": 0"))
        // With the default background restored, the dashboard's background image view is hidden.
        assertFalse(fundoDoDashboard().isShown)
    }

    @Test
    fun cancelarAPreviaNaoEnviaNada() {
        abrePersonaliza()
        clica(R.id.selecionar_imagem_cor)
        val folha = todos(main.supportFragmentManager.fragments).filterIsInstance<ConfiguraCorBottomSheet>().first()
        val cores = folha.requireView().findViewById<RecyclerView>(R.id.fragment_seleciona_icone_recyclerView)
        espera { cores.findViewHolderForAdapterPosition(0) != null }
        // A colour is picked to open the preview, and the preview is then cancelled with
        // textCancelar.
        cores.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_seleciona_cor_imageView).performClick()
        espera { achado(R.id.textCancelar) != null }
        clica(R.id.textCancelar)
        espera { achado(R.id.apagarSelecionadoText)?.isShown == true }
        assertFalse(pedidos().contains("editar-dashboard/cadastrar"))
        // Exactly two buscar requests: the one made on opening and one more after Cancelar, with
        // nothing sent to cadastrar.
        assertEquals(2, pedidos().split("GET /api/v1/sistema/101/editar-dashboard/buscar").size - 1)
    }
}
