/*
 * Tests ChatActivity for an occurrence's conversation with the central. The chat is opened from
 * occurrence details or from a chat push; history loads from the test API and live messages arrive
 * over MQTT from a client the test publishes with. Sending is covered for text, gallery and camera
 * photos, and audio recorded while the button is held, along with empty, finished, failing and
 * missing-file cases. Each opened chat's controller is kept in `chats`, whose last entry is the
 * current screen. After each test, chats still alive wait for their connection and are then
 * closed. What the central received is read from "CHAT recebido <json>" lines in the API log, and
 * a MediaRecorder shadow supplies the recorded audio.
 */
package br.com.quanono.fullarm.mobile.chat

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaRecorder
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.BuildConfig
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.TesteComStandIns
import br.com.quanono.fullarm.mobile.modelo.Imagem
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import br.com.quanono.fullarm.mobile.ui.modules.chat.activity.ChatActivity
import br.com.quanono.fullarm.mobile.ui.modules.chat.viewmodel.ChatViewModel
import br.com.quanono.fullarm.mobile.ui.modules.imagem.activity.PagerImagemActivity
import br.com.quanono.fullarm.mobile.ui.splash.SplashScreenActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.navigation.NavigationView
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit

/** The host's microphone: what MediaRecorder writes when a recording stops, and whether one is running. */
@Implements(MediaRecorder::class)
class MicrofoneDoHost : ShadowMediaRecorder() {
    @Implementation
    override fun start() {
        super.start()
        // Set only after the real shadow start succeeds, so a failing start leaves it false.
        gravando = true
    }

    @Implementation
    override fun stop() {
        super.stop()
        gravando = false
        // The recorder's output file gets clip.wav's bytes, so an upload can be compared byte for
        // byte with that file.
        File(outputPath).writeBytes(File("stubs/api/files/clip.wav").readBytes())
    }

    companion object {
        /**
         * One flag shared by every instance and every test. Only start and stop change it.
         */
        var gravando = false
    }
}

/** An occurrence's chat with the centre, over the API stand-in and the MQTT broker. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ChatTest : TesteComStandIns() {

    /**
     * Every chat this test opened, in order; the last one is the screen under test.
     */
    private val chats = mutableListOf<ActivityController<ChatActivity>>()
    private val controle get() = chats.last()

    /** Leaves no chat of this test connected to the broker, as closing the screens would. */
    @After
    fun fechaChats() = chats.filter { !it.get().isDestroyed }.forEach { esperaConexao(it.get()); it.close() }

    /** Starts the chat the app asked for, as Android would. */
    private fun abreChat(): ChatActivity {
        // Consumes the next started intent, so a second call needs a new start. setup() runs
        // create, start and resume.
        chats += Robolectric.buildActivity(ChatActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        return controle.get()
    }

    /**
     * chegouNaCentral cuts the 14 characters of "CHAT recebido " and parses the rest as JSON.
     */
    private fun pedidos() = logDaApi().lines()

    /** What the centre got on /mensagens/ftalk. */
    private fun chegouNaCentral() = pedidos().filter { it.startsWith("CHAT recebido ") }.map { JSONObject(it.substring(14)) }

    private fun lista(chat: Activity) = chat.findViewById<RecyclerView>(R.id.chat_recyclerView)

    /** Each bubble's text, "<" on the centre's side and ">" on the user's. */
    private fun bolhas(chat: Activity) = lista(chat).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.sortedBy { rv.getChildAdapterPosition(it) }.map {
            // Children are sorted by adapter position, since view order need not match list order.
            // View type 2 is the user's side. A hidden text gives only the side mark, so an image
            // bubble sent by the user reads ">".
            val texto = it.findViewById<TextView>(R.id.item_chat_textView)
            (if (rv.getChildViewHolder(it).itemViewType == 2) ">" else "<") + if (texto.isShown) texto.text else ""
        }
    }

    /** A chat push tapped while the app is closed: its data arrive as the launcher intent's extras. */
    private fun abrePorPush(idConversa: String, idMonitoramento: String): ChatActivity {
        // A session must exist before the splash handles the push.
        loga()
        // The extras mirror a chat push's data fields: tipo "chat", idMonitoramento, idOrigem and
        // idConversa.
        val push = Intent(app, SplashScreenActivity::class.java).putExtra("tipo", "chat")
            .putExtra("idMonitoramento", idMonitoramento).putExtra("idOrigem", "1").putExtra("idConversa", idConversa)
        Robolectric.buildActivity(SplashScreenActivity::class.java, push).setup()
        // Lets the splash's delayed forward to ChatActivity run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val chat = abreChat()
        // The progress view goes GONE once the history has loaded.
        espera { chat.findViewById<View>(R.id.chat_progress).visibility == View.GONE }
        return chat
    }

    /** Taps the chat button of the occurrence details shown. */
    private fun abreChatDosDetalhes(main: MainActivity): ChatActivity {
        val botao = R.id.fragment_detalhes_ocorrencia_botao_mensagem_floatingActionButton
        // The details fragment may still be loading, so this waits until the button is actually
        // shown.
        espera { main.findViewById<View>(botao)?.isShown == true }
        main.findViewById<View>(botao).performClick()
        return abreChat()
    }

    /** Waits until this chat's own MQTT client (clients of earlier tests still call back) is connected and subscribed. */
    private fun esperaConexao(chat: Activity) {
        // Reads a private field by reflection: first the view model's mqttClient, then that
        // object's Paho client.
        fun campo(o: Any, nome: String) = o.javaClass.getDeclaredField(nome).apply { isAccessible = true }.get(o)
        val paho = campo(campo(ViewModelProvider(chat as ChatActivity)[ChatViewModel::class.java], "mqttClient"), "client") as MqttAndroidClient
        // Only logs after this chat's last "idOrigem" entry count, so a subscribe logged by an
        // older client does not pass the wait. If no such entry exists the index is -1, and
        // drop(-1) throws.
        val inicio = ShadowLog.getLogs().indexOfLast { it.tag == "idOrigem" }
        espera { paho.isConnected && ShadowLog.getLogs().drop(inicio).any { it.tag == "status mqttChat" && it.msg == "sucesso subscribe" } }
    }

    /** The centre publishes on a conversation's topic. */
    private fun centralPublica(topico: String, texto: String, tipo: Int = 3, extra: String = "null") {
        // Epoch seconds, used for both the generated and the server timestamp.
        val agora = System.currentTimeMillis() / 1000
        // Connects to the same broker URL the app uses, publishes once at QoS 1, then disconnects
        // and closes.
        MqttClient(BuildConfig.MQTT_CHAT_URL, "central-teste", MemoryPersistence()).apply {
            connect()
            // The JSON is built by concatenation. texto must therefore contain no quotes, and
            // extra must already be valid JSON or "null". id_origem 0 renders on the central's
            // side.
            publish(topico, MqttMessage(("{\"id_origem\":0,\"texto\":\"$texto\",\"tipo_mensagem\":$tipo,\"dado_extra\":$extra," +
                    "\"timestamp_gerado\":$agora,\"timestamp_servidor\":$agora}").toByteArray()).apply { qos = 1 })
            disconnect()
            close()
        }
    }

    private fun escreveEEnvia(chat: Activity, texto: String) {
        // The send button appears only once the text is non-empty.
        chat.findViewById<TextView>(R.id.chat_editText).text = texto
        espera { chat.findViewById<View>(R.id.chat_enviar_button).visibility == View.VISIBLE }
        chat.findViewById<View>(R.id.chat_enviar_button).performClick()
    }

    private fun segura(chat: Activity, segundos: Long) {
        val gravar = chat.findViewById<View>(R.id.record_button)
        // Presses, advances the clock by segundos×1000+100 ms, then releases. For example, 2 gives
        // 2100 ms, and 0 gives 100 ms.
        gravar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        ShadowLooper.idleMainLooper(segundos * 1000 + 100, TimeUnit.MILLISECONDS)
        gravar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    /** The host's gallery hands back foto1.png. */
    private fun escolheDaGaleria(chat: Activity): Intent {
        val foto = Uri.parse("content://galeria/1")
        // The gallery result's content URI reads back foto1.png through the content resolver.
        shadowOf(app.contentResolver).registerInputStream(foto, File("stubs/api/files/foto1.png").inputStream())
        chat.findViewById<View>(R.id.chat_anexo_button).performClick()
        val pedido = shadowOf(chat).nextStartedActivityForResult.intent
        // Delivers the picked URI as the result of the attachment request the app made.
        shadowOf(chat).receiveResult(pedido, Activity.RESULT_OK, Intent().setData(foto))
        return pedido
    }

    /** The picture the stand-in keeps under the name announced. */
    private fun imagemGuardada(anuncio: JSONObject) =
        URL("${API}media/${anuncio.getJSONObject("dado_extra").getString("nome_arquivo")}").readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    @Test
    fun `an occurrence's chat shows its history and a message the centre publishes`() {
        val main = abreMain()
        espera { main.findViewById<View>(R.id.dashboard_fab_historico) != null }
        // Opens the occurrence list through the navigation menu.
        main.findViewById<NavigationView>(R.id.main_navigationView).menu.performIdentifierAction(R.id.ocorrencias_fragment, 0)
        espera { (main.findViewById<RecyclerView>(R.id.fragment_ocorrencia_lista_ocorrencia_recyclerView)?.childCount ?: 0) > 1 }
        // The second row, which is the occurrence whose conversation is conv-1302.
        main.findViewById<RecyclerView>(R.id.fragment_ocorrencia_lista_ocorrencia_recyclerView).getChildAt(1).performClick()
        val chat = abreChatDosDetalhes(main)
        espera { lista(chat).childCount == 1 }
        assertTrue("GET /api/v1/sistema/101/conversa/conv-1302/busca/limit/100/offset/0" in pedidos())
        assertEquals(listOf("<Central: o painel da garagem está sem energia."), bolhas(chat))
        assertTrue(chat.findViewById<View>(R.id.chat_bottom_layout).isShown)

        esperaConexao(chat)
        // The topic is /conversas/ftalk/fullarm/<indice>/<id_conversa>.
        centralPublica("/conversas/ftalk/fullarm/1302/conv-1302", "Central: uma equipe está a caminho.")
        espera { lista(chat).childCount == 2 }
        assertEquals("<Central: uma equipe está a caminho.", bolhas(chat)[1])
    }

    @Test
    fun `a text sent reaches the centre and shows on the user's side`() {
        val chat = abrePorPush("conv-1302", "1302")
        esperaConexao(chat)
        escreveEEnvia(chat, "Já chamei o eletricista.")

        // The field is cleared as soon as the message is sent.
        assertEquals("", chat.findViewById<TextView>(R.id.chat_editText).text.toString())
        espera { chegouNaCentral().isNotEmpty() }
        val m = chegouNaCentral()[0]
        // The central gets the text, tipo 3, id_origem 1, the user's name, the conversation,
        // indice 1302 and platform fullarm.
        assertEquals("Já chamei o eletricista. 3 1 Ana Souza conv-1302 1302 fullarm", listOf("texto", "tipo_mensagem", "id_origem",
            "descricao_origem", "id_conversa", "indice", "plataforma").joinToString(" ") { "${m[it]}" })
        espera { ">Já chamei o eletricista." in bolhas(chat) }
    }

    @Test
    fun `a photo from the gallery and one from the camera are uploaded and announced`() {
        val chat = abrePorPush("conv-1302", "1302")
        esperaConexao(chat)

        assertEquals("image/*", escolheDaGaleria(chat).type)
        espera { chegouNaCentral().size == 1 }
        val extra = chegouNaCentral()[0].getJSONObject("dado_extra")
        // The PNG is announced as tipo 1 image/jpeg in "shared". The trailing space comes from an
        // empty base64 field.
        assertEquals("1 image/jpeg shared ", "${chegouNaCentral()[0]["tipo_mensagem"]} ${extra["mime_arquivo"]} ${extra["local"]} ${extra["base64"]}")
        val original = File("stubs/api/files/foto1.png").inputStream().use { BitmapFactory.decodeStream(it) }
        // The stored picture keeps the original width.
        assertEquals(original.width, imagemGuardada(chegouNaCentral()[0]).width)

        // The host's camera app: it writes the photo (40x20, taken sideways) into the file the app offers it.
        val cameraApp = ComponentName("com.camera", "com.camera.Camera")
        // Registers an activity that handles ACTION_IMAGE_CAPTURE so the camera button has a
        // target.
        shadowOf(app.packageManager).addActivityIfNotPresent(cameraApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(cameraApp,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        chat.findViewById<View>(R.id.chat_camera_button).performClick()
        val camera = shadowOf(chat).nextStartedActivityForResult.intent
        // The app offers a content URI whose last segment is the file name inside its Pictures
        // directory.
        val saida = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content://br.com.jcsecurity.jccenter.mobile.fileprovider/pictures/", saida.toString().substringBeforeLast('/') + "/")
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val arquivo = File(chat.getExternalFilesDir("Pictures"), saida.lastPathSegment!!).apply { writeBytes(jpeg.toByteArray()) }
        // EXIF says rotate 90°, so the 40×20 picture is expected to end up 20 wide.
        ExifInterface(arquivo.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_ROTATE_90}"); saveAttributes() }
        // A camera returns no data; the app must read the file it offered.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null)
        espera { chegouNaCentral().size == 2 }
        assertEquals(20, imagemGuardada(chegouNaCentral()[1]).width)
        // Both photos sit on the user's side with no text, so each reads ">".
        espera { bolhas(chat) == listOf("<Central: o painel da garagem está sem energia.", ">", ">") }
    }

    @Test
    @Config(shadows = [MicrofoneDoHost::class])
    fun `an audio message held on the record button is uploaded and announced`() {
        val chat = abrePorPush("conv-1302", "1302")
        esperaConexao(chat)
        // Permission is granted beforehand, so holding the button records.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // 2100 ms is over a second, so the clip is sent.
        segura(chat, 2)

        espera { chegouNaCentral().isNotEmpty() }
        val m = chegouNaCentral()[0]
        val extra = m.getJSONObject("dado_extra")
        // Audio is announced as tipo 8 audio/aac in "shared-audio".
        assertEquals("8 audio/aac shared-audio", "${m["tipo_mensagem"]} ${extra["mime_arquivo"]} ${extra["local"]}")
        val enviado = URL("${API}media/${extra.getString("nome_arquivo")}").readBytes()
        // The upload is exactly what MicrofoneDoHost.stop wrote.
        assertTrue(File("stubs/api/files/clip.wav").readBytes().contentEquals(enviado))
        espera { lista(chat).childCount == 2 && lista(chat).getChildAt(1).findViewById<PlayerView>(R.id.item_chat_audio).player != null }
        // The text field's translationY is back at 0 once the recording ends.
        assertEquals(0f, chat.findViewById<View>(R.id.chat_editText).translationY)
    }

    @Test
    fun `an image opens full screen and an audio plays`() {
        val chat = abrePorPush("conv-1301", "1301")
        // conv-1301's history has four items: two texts, then an image (child 2) and an audio
        // (child 3).
        espera { lista(chat).childCount == 4 }
        val imagem = lista(chat).getChildAt(2).findViewById<ImageView>(R.id.item_chat_imageView)
        val audio = lista(chat).getChildAt(3).findViewById<PlayerView>(R.id.item_chat_audio)
        espera { imagem.hasOnClickListeners() && audio.player != null }

        var tocou = false
        // Latches to true once playback has started.
        audio.player!!.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) { tocou = tocou || isPlaying }
        })
        audio.findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_play).performClick()
        espera { tocou }
        // Playing fetched the clip from the API's media path.
        assertTrue("GET /media/clip.wav" in pedidos())

        imagem.performClick()
        val tela = abreAtividadeIniciada() as PagerImagemActivity
        // The full-screen pager receives the image's full URL as its nome.
        assertEquals("${API}media/foto1.png", tela.intent.getParcelableArrayListExtra<Imagem>("CHAVE_DE_IMAGENS")!!.single().nome)
        assertTrue(tela.findViewById<View>(R.id.activity_pager_imagem_viewPager).isShown)
        // Pausing the chat screen must stop the audio it started.
        controle.pause()
        assertFalse(audio.player!!.playWhenReady)
    }

    @Test
    fun `a chat push opens that conversation`() {
        val chat = abrePorPush("conv-1301", "1301")
        assertTrue("GET /api/v1/sistema/101/conversa/conv-1301/busca/limit/100/offset/0" in pedidos())
        espera { lista(chat).childCount == 4 }
        assertEquals(listOf("<Central: recebemos um disparo no setor 2. Está tudo bem?", ">Foi o vento, está tudo bem.", "<", "<"), bolhas(chat))
    }

    @Test
    fun `the centre's answer arrives live and another conversation's messages stay out`() {
        val chat = abrePorPush("conv-1302", "1302")
        esperaConexao(chat)
        // Published on conv-1301 while conv-1302 is open, so it must not appear.
        centralPublica("/conversas/ftalk/fullarm/1301/conv-1301", "Outra conversa")
        escreveEEnvia(chat, "Alguém pode verificar?")
        espera { lista(chat).childCount == 3 }
        // The message on the other topic is absent, and the third bubble arrived live after the
        // send.
        assertEquals(listOf("<Central: o painel da garagem está sem energia.", ">Alguém pode verificar?", "<Central: mensagem recebida."),
            bolhas(chat))
    }

    @Test
    fun `an empty text is not sent and a finished occurrence's chat has no composer`() {
        val chat = abrePorPush("conv-1302", "1302")
        esperaConexao(chat)
        val enviar = chat.findViewById<View>(R.id.chat_enviar_button)
        val texto = chat.findViewById<TextView>(R.id.chat_editText)
        // With an empty field the send button stays INVISIBLE and the record button is shown
        // instead.
        assertEquals(View.INVISIBLE, enviar.visibility)
        texto.text = "a"
        espera { enviar.visibility == View.VISIBLE }
        texto.text = ""
        espera { enviar.visibility == View.INVISIBLE && chat.findViewById<View>(R.id.record_button).isShown }
        controle.close()

        // Opens MainActivity on OC-1301 through an "ocorrencia" extra holding its JSON.
        val main = abreMain(extras = Intent().putExtra("ocorrencia", "{\"id_ocorrencia\":\"OC-1301\",\"status_ocorrencia\":0}"))
        val finalizada = abreChatDosDetalhes(main)
        // This chat shows chat_bottom_finalizada instead of the composer.
        assertFalse(finalizada.findViewById<View>(R.id.chat_bottom_layout).isShown)
        assertTrue(finalizada.findViewById<View>(R.id.chat_bottom_finalizada).isShown)
        // Neither screen sent anything to the central.
        assertTrue(chegouNaCentral().isEmpty())
    }

    @Test
    fun `a conversation opened after another shows only its own messages`() {
        abrePorPush("conv-1301", "1301")
        espera { lista(controle.get()).childCount == 4 }
        // Closes the first chat before the second opens.
        controle.close()
        val chat = abrePorPush("conv-1302", "1302")
        espera { bolhas(chat) == listOf("<Central: o painel da garagem está sem energia.") }
        // The second conversation shows only its own history and makes no file search for
        // conv-1302.
        assertFalse(pedidos().any { it.startsWith("POST /api/v1/conversa/arquivo/buscar id_conversa=conv-1302") })
    }

    @Test
    @Config(shadows = [MicrofoneDoHost::class])
    fun `audio needs the microphone permission and a press under a second sends nothing`() {
        val chat = abrePorPush("conv-1302", "1302")
        esperaConexao(chat)
        // Without permission, holding the button only asks for RECORD_AUDIO and never starts the
        // recorder.
        segura(chat, 2)
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(chat).lastRequestedPermission.requestedPermissions.single())
        assertFalse(MicrofoneDoHost.gravando)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // 100 ms is under a second, so the recorder does not stay on and nothing is uploaded.
        segura(chat, 0)
        assertFalse(MicrofoneDoHost.gravando)
        espera { true }
        assertFalse(pedidos().any { it.startsWith("POST /api/v1/conversa/arquivo ") })
    }

    @Test
    fun `a failed upload is reported and a missing attachment shows the not-found picture`() {
        // conv-9999's history is empty, so the only bubble is the one published next.
        val chat = abrePorPush("conv-9999", "9999")
        esperaConexao(chat)
        // A tipo 1 image whose file sumiu.jpg does not exist on the server.
        centralPublica("/conversas/ftalk/fullarm/9999/conv-9999", "", 1, "{\"nome_arquivo\":\"sumiu.jpg\",\"local\":\"shared\"}")
        espera { lista(chat).childCount == 1 }
        val imagem = lista(chat).getChildAt(0).findViewById<ImageView>(R.id.item_chat_imageView)
        espera { imagem.drawable != null }
        // A missing attachment shows imagem_nao_encontrada and cannot be opened full screen.
        assertEquals(R.drawable.imagem_nao_encontrada, shadowOf(imagem.drawable).createdFromResId)
        assertFalse(imagem.hasOnClickListeners())

        escolheDaGaleria(chat)
        // The upload for conv-9999 fails, which is reported with the erro_enviar_arquivo toast and
        // never announced.
        espera { ShadowToast.getTextOfLatestToast() == app.getString(R.string.erro_enviar_arquivo) }
        assertTrue(chegouNaCentral().isEmpty())
    }
}
