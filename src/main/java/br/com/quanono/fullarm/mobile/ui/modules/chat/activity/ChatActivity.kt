/*
 * Runs one conversation's chat screen. It reads the conversation, origin and monitoring ids from
 * the launching Intent, builds a ChatMqttClient from them to create the ChatViewModel, and shows
 * the view model's messages through a MensagensAdapter. Text, gallery images, camera photos and
 * recorded audio are all sent through the view model; images are compressed to JPEG and
 * Base64-encoded first. The adapter's callbacks send file loading back to the view model, open
 * images full screen and keep one ExoPlayer playing at a time. When the intent's boolean flag is
 * true, the input bar is replaced by a closed-chat panel.
 */
package br.com.quanono.fullarm.mobile.ui.modules.chat.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.RecordAudioManager
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.helper.LocalHelper
import br.com.quanono.fullarm.mobile.modelo.Imagem
import br.com.quanono.fullarm.mobile.modelo.chat.Extras
import br.com.quanono.fullarm.mobile.mqtt.client.ChatMqttClient
import br.com.quanono.fullarm.mobile.ui.modules.chat.adapter.MensagensAdapter
import br.com.quanono.fullarm.mobile.ui.modules.chat.viewmodel.ChatViewModel
import br.com.quanono.fullarm.mobile.ui.modules.imagem.activity.PagerImagemActivity

import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.devlomi.record_view.OnBasketAnimationEnd
import com.devlomi.record_view.OnRecordListener
import com.google.android.exoplayer2.SimpleExoPlayer

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_chat.*

import org.koin.android.ext.android.get
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * Request codes for startActivityForResult; onActivityResult tells gallery and camera results
 * apart by them, so the two must differ.
 */
private const val ESCOLHER_IMAGEM_NA_GALERIA = 45
private const val TIRAR_FOTO_CAMERA = 46

class ChatActivity : AppCompatActivity() {

    companion object {

        /**
         * Intent extra key; a true value makes configuraBottomViews hide the input controls and
         * show the closed panel.
         */
        private const val CHAT_ENVIAR_MENSAGEM_HABILITADO = "ENVIAR_MENSAGEM_PARA_O_CHAT"

        /**
         * Builds the launch Intent. idMonitoramento is stored as an Int but idOrigem as a String,
         * matching how the lazy readers below parse them. chatHabilitado defaults to false, which
         * leaves the input controls shown.
         */
        fun newInstance(
            context: Context,
            idMonitoramento: Int,
            idConversa: String,
            idOrigem: Int,
            chatHabilitado: Boolean = false
        ): Intent {
            val bundle = Bundle()
            bundle.putInt("idMonitoramento", idMonitoramento)
            bundle.putString("idOrigem", idOrigem.toString())
            bundle.putString("idConversa", idConversa)
            bundle.putBoolean(CHAT_ENVIAR_MENSAGEM_HABILITADO, chatHabilitado)
            return Intent(context,
                ChatActivity::class.java).apply {
                putExtras(bundle)
            }
        }
    }

    /**
     * Lazy, so idOrigem is read from the intent only on first use; the adapter compares it with
     * each message to pick the left or right layout.
     */
    private val adapter by lazy { MensagensAdapter(idOrigem) }

    /**
     * Created on first use in onCreate. The MQTT client passed in is built from the intent ids, so
     * they must be readable by then.
     */
    private val viewModel by lazy {
        getViewModel<ChatViewModel> { parametersOf(buildMqttClient()) }
    }

    private val arg by lazy { intent.extras }

    /**
     * Accepts the id as either a String extra or an Int extra. newInstance stores an Int, so
     * getString returns null and getInt is used. A non-numeric String throws
     * NumberFormatException, and with no extras at all the value is null.
     */
    private val idMonitoramento by lazy {
        val idMonitoramento = arg?.getString("idMonitoramento")
        if (arg != null && idMonitoramento != null) {
            idMonitoramento.toInt()
        } else {
            arg?.getInt("idMonitoramento")
        }
    }

    /**
     * newInstance stores the origin as a String. A missing extra falls back to "0", so the id is
     * 0, and a non-numeric string throws NumberFormatException.
     */
    private val idOrigem by lazy {
        (arg?.getString("idOrigem") ?: "0").toInt()
    }

    /**
     * A missing conversation id becomes an empty string and is still sent to the view model and
     * the MQTT builder.
     */
    private val idConversa by lazy {
        arg?.getString("idConversa") ?: ""
    }

    private val ocorrenciaFinalizada by lazy {
        arg?.getBoolean(CHAT_ENVIAR_MENSAGEM_HABILITADO)?: false
    }

    /**
     * Each recording this manager hands back reaches the callback and is sent at once as an audio
     * extra.
     */
    private val audioManager = RecordAudioManager(this) { base64Audio ->
        enviaAudio(base64Audio)
    }

    /**
     * Shared by every image and audio upload. It reacts only to a false result, with an error
     * toast, and stays silent on success.
     */
    private val arquivoObserver = Observer<Boolean> { result ->
        if (!result) {
            Toast.makeText(this,
                R.string.erro_enviar_arquivo,
                Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The audio player currently active in the list. adapter.audioIsPlaying replaces it and
     * onPause pauses it.
     */
    private var exoPlayer : SimpleExoPlayer? = null

    /**
     * Set by createImageFile, before the camera starts, and restored from the saved state. The
     * camera result reads it back, so it must be assigned before that result arrives.
     */
    lateinit var currentPhotoPath: String

    /**
     * Saves the photo path so a camera result delivered after the activity is recreated can still
     * find the file. The isInitialized check avoids an exception when no photo has been started.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::currentPhotoPath.isInitialized) outState.putString("currentPhotoPath", currentPhotoPath)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored first, so that onActivityResult, which runs after onCreate when the activity is
        // recreated, can read it.
        savedInstanceState?.getString("currentPhotoPath")?.let { currentPhotoPath = it }
        setContentView(R.layout.activity_chat)
        LocalHelper.onAttach(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        title = getString(R.string.chat_da_ocorrencia)
        Log.e("idOrigem", "$idOrigem")
        // Order matters: the adapter and the message observer are set up before atualizaMensagens
        // asks for data, so the first list reaches the screen.
        configuraRecyclerView()
        configuraAtualizacaoDasMensagens()
        configuraBottomViews()
        atualizaMensagens()

        // The camera button is hidden on devices without any camera.
        val cameraButton: ImageButton = findViewById(R.id.chat_camera_button)
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)){
            cameraButton.visibility = View.VISIBLE
        } else {
            cameraButton.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses whichever message audio is playing when the screen leaves the foreground; the
        // player itself is not released here.
        exoPlayer?.playWhenReady = false
    }


    /**
     * Shows the spinner while the view model reloads the conversation.
     * configuraAtualizacaoDasMensagens hides it when a non-null list arrives.
     */
    private fun atualizaMensagens() {
        viewModel.atualizaMensagens(idConversa)
        chat_progress.visibility = View.VISIBLE
    }

    /**
     * Listeners are set only on the open branch, so a closed chat has no send, attach, camera or
     * recording handlers. INVISIBLE keeps the input bar's space in the layout.
     */
    private fun configuraBottomViews() {
        if (!ocorrenciaFinalizada){
            chat_bottom_layout.visibility = View.VISIBLE
            chat_bottom_finalizada.visibility = View.GONE
            configuraRecordView()
            configuraEditText()
            chat_anexo_button.setOnClickListener {
                escolheImageDaGaleria()
            }
            chat_camera_button.setOnClickListener {
                abreCamera()
            }
            chat_enviar_button.setOnClickListener {
                enviaMensagem()
            }
        } else{

            chat_bottom_layout.visibility = View.INVISIBLE
            chat_bottom_finalizada.visibility = View.VISIBLE
        }
    }

    /**
     * The text is read before the field is cleared, because setText also fires afterTextChanged
     * and resets viewModel.texto to an empty string.
     */
    private fun enviaMensagem(){
        viewModel.enviaTexto(chat_editText.text.toString())
        chat_editText.setText("")
    }

    /**
     * Stops without feedback if no app handles ACTION_IMAGE_CAPTURE or the temp file cannot be
     * created. The authority string must match a configured FileProvider, or getUriForFile throws.
     */
    private fun abreCamera() {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            // Ensure that there's a camera activity to handle the intent
            takePictureIntent.resolveActivity(packageManager)?.also {
                // Create the File where the photo should go
                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    null
                }
                // Continue only if the File was successfully created
                photoFile?.also {
                    val photoURI: Uri = FileProvider.getUriForFile(
                        this,
                        "br.com.jcsecurity.jccenter.mobile.fileprovider",
                        it
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    // The request code must match the camera branch in onActivityResult. The photo is
                    // written to photoURI, not returned in the result data.
                    startActivityForResult(takePictureIntent, TIRAR_FOTO_CAMERA)
                }
            }
        }
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory, named JPEG_ plus a
     * yyyyMMdd_HHmmss stamp, an underscore and a random part. If storageDir is null,
     * createTempFile uses the system temp directory. It also records the path in currentPhotoPath.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            // Keep the path to read the photo back after capture
            currentPhotoPath = absolutePath
        }
    }

    /**
     * digitando drives the toggle: while it is true only the send button shows, and while it is
     * false the record, attach and camera buttons return. Every text change is copied into
     * viewModel.texto.
     */
    private fun configuraEditText() {
        viewModel.digitando.observe(this,
            Observer {
                chat_enviar_button.visibility = if (it) View.VISIBLE else View.INVISIBLE
                record_button.visibility = if (it) View.GONE else View.VISIBLE
                chat_anexo_button.visibility = if (it) View.GONE else View.VISIBLE
                chat_camera_button.visibility = if (it) View.GONE else View.VISIBLE
            })
        chat_editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.texto = s.toString()
            }

            override fun beforeTextChanged(text: CharSequence?,
                                           start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int,
                                       count: Int) {

            }
        })
    }

    /**
     * Null values are ignored and keep the spinner showing. Each non-null list replaces the
     * adapter's contents and scrolls to the last message.
     */
    private fun configuraAtualizacaoDasMensagens() {
        viewModel.mensagens.observe(this, Observer {
            if (it != null){
                chat_progress.visibility = View.GONE
                adapter.atualizaMensagens(it)
                chat_recyclerView.scrollToPosition(adapter.itemCount -1)
            }
        })
    }

    /**
     * Wraps the single image in a one-item list and opens the pager at index 0.
     */
    private fun abreImagemFullscren(imagem: Imagem) {
        startActivity(PagerImagemActivity.newInstance(this,
            arrayListOf(imagem),0,false))
    }

    /**
     * configuraAdapter must run before the adapter is attached, because onBindViewHolder reads its
     * lateinit callbacks and binding can start once it is set.
     */
    private fun configuraRecyclerView() {
        configuraAdapter()
        chat_recyclerView?.adapter = adapter
        // Keeps up to 20 off-screen rows without rebinding them, so scrolling back does not repeat
        // their file requests.
        chat_recyclerView.setItemViewCacheSize(20)
        chat_recyclerView.findViewHolderForItemId(0)
    }

    private fun configuraAdapter() {
        // Each bind of a row with extras starts a new getArquivo request, observed for the
        // activity's lifetime. A null result reports an error to the row, and any other value is
        // passed to it as the file location.
        adapter.bindDadosExtras = { extras, listener ->
            viewModel.getArquivo(idConversa, extras).observe(this,
                Observer {
                    if (it != null) {
                        listener.bindView(it)
                    } else {
                        listener.erro()
                    }
                })
        }
        adapter.mostraImagem = {
            abreImagemFullscren(it)
        }

        // Called when a row starts playing. The previous player is paused before it is replaced,
        // so at most one plays; the same player reported again is left alone.
        adapter.audioIsPlaying = {
            if (it != exoPlayer){
                exoPlayer?.playWhenReady = false
                exoPlayer = it
            }
        }
    }

    /**
     * The recording callbacks pair the UI with audioManager. onStart moves the input away and
     * calls onRecord(true), onFinish calls onRecord(false), and short recordings and cancels call
     * cancelRecord. After a cancel, the inputs come back only when the basket animation ends.
     */
    private fun configuraRecordView() {
        record_button.setRecordView(record_view)
        record_view.setSoundEnabled(false)
        record_view.setOnRecordListener(object :
            OnRecordListener {
            override fun onFinish(recordTime: Long) {
                mostraViewsParaEnviarTexto()
                audioManager.onRecord(false)
            }

            override fun onLessThanSecond() {
                mostraViewsParaEnviarTexto()
                audioManager.cancelRecord()
            }

            override fun onCancel() {
                audioManager.cancelRecord()
            }

            override fun onStart() {
                escondeViewsParaGravarAudio()
                audioManager.onRecord(true)
            }
        })
        record_view.setOnBasketAnimationEndListener(OnBasketAnimationEnd {
            mostraViewsParaEnviarTexto()
        })
    }

    fun escondeViewsParaGravarAudio() {
        // Moving the views 500 pixels down takes them out of the bottom bar at once;
        // mostraViewsParaEnviarTexto animates them back to 0 over 300 ms.
        chat_editText.translationY = 500F
        chat_anexo_button.translationY = 500F
        chat_camera_button.translationY = 500F
    }

    fun mostraViewsParaEnviarTexto() {
        chat_editText.animate().translationY(0F).setDuration(300).start()
        chat_anexo_button.animate().translationY(0F).setDuration(300).start()
        chat_camera_button.animate().translationY(0F).setDuration(300).start()
    }

    /**
     * Accepts any image type from a content picker; the choice comes back as a Uri in the data of
     * onActivityResult.
     */
    private fun escolheImageDaGaleria() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        // The request code must match the gallery branch in onActivityResult.
        startActivityForResult(intent, ESCOLHER_IMAGEM_NA_GALERIA)
    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker or camera, are ignored. Gallery
     * images are decoded from the returned Uri. Camera photos are decoded from currentPhotoPath
     * and rotated by their EXIF orientation: ORIENTATION_ROTATE_90 rotates by 90 degrees, and any
     * other value, including the default 0, sends the bitmap unrotated.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ESCOLHER_IMAGEM_NA_GALERIA){
                if (data?.data != null) {
                    val uri = data.data!!
                    // use closes the input stream once decoding is done.
                    val bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                    enviaImagem(bitmap)
                }
            }

            if (requestCode == TIRAR_FOTO_CAMERA){
                val bmOptions = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                }
                val bitmap = BitmapFactory.decodeFile(currentPhotoPath, bmOptions)
                val exif = ExifInterface(currentPhotoPath)
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
                val bm = when(orientation){
                    ExifInterface.ORIENTATION_ROTATE_90 -> TransformationUtils.rotateImage(bitmap,90)
                    ExifInterface.ORIENTATION_ROTATE_180 -> TransformationUtils.rotateImage(bitmap,180)
                    ExifInterface.ORIENTATION_ROTATE_270 -> TransformationUtils.rotateImage(bitmap,270)
                    else -> bitmap
                }
                enviaImagem(bm)
            }
        }
    }

    /**
     * Compresses to JPEG at quality 50, encodes with Base64.DEFAULT, which inserts line breaks,
     * and uploads the result as an image extra. Success or failure goes to arquivoObserver.
     */
    fun enviaImagem(bitmap: Bitmap) {
        val byte = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byte)
        val bs = byte.toByteArray()
        val imagem = Base64.encodeToString(bs,Base64.DEFAULT)
        viewModel.enviarArquivo(idConversa, Extras.newImagemExtra(imagem)).observe(this, arquivoObserver)
    }

    /**
     * The audio string is sent as is, and its result goes to the same observer used for images.
     */
    fun enviaAudio(base64 : String) {
        viewModel.enviarArquivo(idConversa, Extras.newAudioExtra(base64)).observe(this, arquivoObserver)
    }

    /**
     * Runs when the view model is first created, so it reads the intent ids at that point. A user
     * with no name gets an empty descricaoOrigem.
     */
    private fun buildMqttClient(): ChatMqttClient {
        return ChatMqttClient.Builder(applicationContext)
            .descricaoOrigem(get<PreferencesRepository>().getUsuario().nome ?: "")
            .origem(idOrigem)
            .idConversa(idConversa)
            .indice(idMonitoramento)
            .build()
    }

    /**
     * Home closes the screen, and the call still falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
