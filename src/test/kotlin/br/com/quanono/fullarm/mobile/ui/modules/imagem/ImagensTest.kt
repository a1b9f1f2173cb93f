/*
 * Checks the captured-images screen: the period filter and the requests it sends, how each picture
 * is drawn, and the full-screen viewer's save, share and delete. abreImagens opens the list, and
 * filtra drives the filter sheet and its date pickers. pedeImagens waits for the matching request
 * in the API log, and mostraImagens waits until the rows show the expected pictures by colour.
 * esqueceCaches runs before and after every test.
 */
package br.com.quanono.fullarm.mobile.ui.modules.imagem

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.modules.atalho.TesteDeTela
import br.com.quanono.fullarm.mobile.ui.modules.imagem.activity.PagerImagemActivity
import br.com.quanono.fullarm.mobile.ui.modules.imagem.fragment.ApresentaImagemFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

/** Captured images by period; one image full screen, saved, shared and deleted. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ImagensTest : TesteDeTela() {

    private val FOTO1 = Color.rgb(0x96, 0x3c, 0x3c)
    private val FOTO2 = Color.rgb(0xc8, 0x96, 0x32)
    /** A device's process ends after a run; here other test classes share FileProvider's paths (an earlier test's data folders), so they start afresh. */
    @Before
    @After
    fun esqueceCaches() {
        // Reaches FileProvider's private static sCache by reflection and empties it, so the next
        // getUriForFile reads its path table again.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    private fun pedidos() = logDaApi().lines()
    /**
     * Formats the date n days before today, so dia(0) is today and dia(1) yesterday, in the
     * yyyy-MM-dd form the query uses.
     */
    private fun dia(n: Int) = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DATE, -n) }.time)

    /** Waits for the images request of whole days from inicio to fim days ago. */
    private fun pedeImagens(inicio: Int, fim: Int) = espera {
        // The start must be at 00:00:00 and the end at 23:59:59, each followed by a non-space
        // suffix; the question mark and opening brackets are escaped so they match literally.
        pedidos().any { it.matches(Regex("GET /api/v1/imagens/sistema/101\\?data\\[inicio]=${dia(inicio)}T00:00:00\\S+&data\\[fim]=${dia(fim)}T23:59:59\\S+")) }
    }

    private fun abreImagens(): Pair<MainActivity, RecyclerView> {
        val main = abreMain()
        main.menuLateral(R.id.imagens_fragment)
        return main to main.findViewById(R.id.fragment_imagens_recyclerView)
    }

    private fun MainActivity.filtra(opcao: Int, vararg datas: Int) {
        shadowOf(this).clickMenuItem(R.id.menu_imagens_filtro)
        val folha = dialogo()
        folha.findViewById<View>(opcao).performClick()
        // zip pairs the two fields with the given day offsets, so with no offsets no picker opens,
        // and filtra(x, 3, 2) sets the start to 3 days ago and the end to 2 days ago.
        listOf(R.id.fragment_filtro_data_inicial_textInputEditText, R.id.fragment_filtro_data_final_textInputEditText).zip(datas.toList()).forEach { (campo, n) ->
            folha.findViewById<View>(campo).performClick()
            espera { (ShadowDialog.getLatestDialog() as? DatePickerDialog)?.isShowing == true }
            val c = Calendar.getInstance().apply { add(Calendar.DATE, -n) }
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
                // Calendar's month is zero-based, as updateDate expects, so it passes through
                // unchanged.
                updateDate(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            espera { true }
        }
        folha.clica("Aplicar")
    }

    /** Waits until the list shows the stand-in's pictures of these colours (foto1.png and foto2.png differ), in order. */
    private fun RecyclerView.mostraImagens(vararg cores: Int) = espera {
        // The row count must equal the number of colours, so an extra picture also fails the wait;
        // then each row's ImageView is drawn and its centre pixel compared with the expected
        // colour, and NATIVE graphics mode makes that draw produce real pixels.
        childCount == cores.size && (0 until childCount).all {
            val foto = getChildAt(it).findViewById<ImageView>(R.id.list_item_imagens_imageView)
            foto.drawable != null && Bitmap.createBitmap(foto.width, foto.height, Bitmap.Config.ARGB_8888)
                .also { b -> foto.draw(Canvas(b)) }.getPixel(foto.width / 2, foto.height / 2) == cores[it]
        }
    }

    @Test
    fun `the images of the chosen period are shown`() {
        val (main, lista) = abreImagens()
        pedeImagens(0, 0)
        // Opening the list asks for today only and shows one picture.
        lista.mostraImagens(FOTO2)

        main.filtra(R.id.fragment_filtro_filtrar_ontem_button)
        pedeImagens(1, 1)
        // The yesterday filter sends a request for day 1 alone, and the other picture replaces the
        // first.
        lista.mostraImagens(FOTO1)
    }

    @Test
    fun `an image opens full screen, is saved, shared and deleted`() {
        val (main, lista) = abreImagens()
        lista.mostraImagens(FOTO2)
        lista.getChildAt(0).findViewById<View>(R.id.list_item_imagens_imageView).performClick()
        val tela = abreAtividadeIniciada() as PagerImagemActivity
        val foto = tela.supportFragmentManager.fragments.first() as ApresentaImagemFragment
        espera { foto.bitMap != null }
        // The viewer shows the capture's date with its time at the end.
        assertTrue(tela.findViewById<TextView>(R.id.fragment_apresenta_imagem_data_textView).text.endsWith("07:55:00"))

        // Saving asks for the storage permission first; the host's gallery takes the image once it is granted.
        val baixar = tela.findViewById<View>(R.id.fragment_apresenta_imagem_download_button)
        baixar.performClick()
        val pedido = shadowOf(tela).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, pedido.requestedPermissions.single())
        // Nothing is inserted in the gallery until the permission is granted.
        assertTrue(shadowOf(tela.contentResolver).insertStatements.isEmpty())
        val galeria = ByteArrayOutputStream()
        shadowOf(tela.contentResolver).setNextDatabaseIdForInserts(0)
        // The gallery write is captured in galeria by registering an output stream for the URI the
        // insert is expected to return.
        shadowOf(tela.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), galeria)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tela.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        espera { true }
        assertTrue(tela.textos().contains("Imagem salva em Full Arm/Imagens."))
        // The stored bytes decode to an image as wide as the bitmap on screen.
        assertEquals(foto.bitMap!!.width, BitmapFactory.decodeByteArray(galeria.toByteArray(), 0, galeria.size()).width)
        assertEquals("Pictures/Full Arm/Imagens",
            shadowOf(tela.contentResolver).insertStatements.single().contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        baixar.performClick()
        assertTrue(tela.textos().contains("Esta imagem já está salva em Full Arm/Imagens."))
        // A second save is refused with a message and makes no new insert.
        assertEquals(1, shadowOf(tela.contentResolver).insertStatements.size)

        tela.findViewById<View>(R.id.fragment_apresenta_imagem_compartilhar_button).performClick()
        val escolha = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, escolha.action)
        val envio = escolha.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, envio.action)
        val endereco = envio.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", endereco.scheme)
        // The shared address is the content URI FileProvider gives for the copy under
        // filesDir/images, and that copy is not empty.
        assertEquals(FileProvider.getUriForFile(tela, endereco.authority!!, File(tela.filesDir, "images/" + endereco.lastPathSegment)), endereco)
        assertTrue(File(tela.filesDir, "images/" + endereco.lastPathSegment).length() > 0)

        tela.findViewById<View>(R.id.fragment_apresenta_imagem_delete_button).performClick()
        assertTrue(dialogo().textos().contains("Deseja excluir esta imagem?"))
        confirma()
        // The viewer's result has to reach MainActivity before its list drops the deleted row.
        main.recebeResultado(tela)
        assertTrue(pedidos().contains("DELETE /api/v1/imagens/1102"))
        assertEquals(0, lista.adapter!!.itemCount)
        // The delete reached the server: the images of system 101 no longer include 1102.
        assertFalse(standIn("v1/imagens/sistema/101").contains("1102"))
    }

    @Test
    fun `chosen ranges reach the request as whole days and an empty one says so`() {
        val (main, lista) = abreImagens()
        lista.mostraImagens(FOTO2)
        main.filtra(R.id.fragment_filtro_filtrar_semana_button)
        // The week filter asks from 7 days ago through today and lists both pictures, FOTO2 first.
        pedeImagens(7, 0)
        lista.mostraImagens(FOTO2, FOTO1)

        main.filtra(R.id.fragment_filtro_filtrar_data_especifica_button, 3, 2)
        pedeImagens(3, 2)
        // Three to two days ago holds no picture, so the list is empty and shows its message.
        espera { lista.childCount == 0 && main.textos().contains("Nenhuma imagem encontrada.") }
        main.findViewById<View>(R.id.fragment_imagens_filtrar_button).performClick()
        assertTrue(dialogo().textos().contains("Filtrar por data"))
        // The phone turns with the filter open: the screen comes back with it.
        main.gira()
        // After turning, the sheet is shown again with its period buttons.
        assertNotNull(dialogo().findViewById<View>(R.id.fragment_filtro_filtrar_semana_button))
    }

    @Test
    fun `a refused permission saves nothing and a failed delete says so`() {
        val (_, lista) = abreImagens()
        lista.mostraImagens(FOTO2)
        lista.getChildAt(0).findViewById<View>(R.id.list_item_imagens_imageView).performClick()
        val tela = abreAtividadeIniciada() as PagerImagemActivity
        espera { (tela.supportFragmentManager.fragments.first() as ApresentaImagemFragment).bitMap != null }

        tela.findViewById<View>(R.id.fragment_apresenta_imagem_download_button).performClick()
        val pedido = shadowOf(tela).lastRequestedPermission
        // A refused permission must leave the gallery untouched.
        tela.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        espera { true }
        assertTrue(shadowOf(tela.contentResolver).insertStatements.isEmpty())

        chamaStandIn("POST", "__offline")
        tela.findViewById<View>(R.id.fragment_apresenta_imagem_delete_button).performClick()
        confirma()
        espera { tela.textos().contains("Não foi possível excluir a imagem.") }
        // A failed delete shows its message and keeps the viewer open.
        assertFalse(tela.isFinishing)
    }
}
