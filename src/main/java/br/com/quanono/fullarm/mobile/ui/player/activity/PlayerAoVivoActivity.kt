/*
 * Shows a full-screen, swipeable live view of a list of cameras, opened with the Intent built by
 * newInstance. onCreate reads the camera list and starting position from the extras, gives them to
 * a ViewPager adapter and keeps a caption in step with the selected page. When a gate extra is
 * present, it also shows a bottom bar whose two buttons send automation commands through the
 * repository, log them to analytics and report the result in a toast.
 */
package br.com.quanono.fullarm.mobile.ui.player.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import br.com.quanono.fullarm.mobile.AnalyticsEvents
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.automacao.CameraPortao
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.repository.AutomacaoRepository
import br.com.quanono.fullarm.mobile.ui.player.adapter.VideoPlayerPagerAdapter

import org.koin.android.ext.android.getKoin

class PlayerAoVivoActivity : AppCompatActivity() {

    /**
     * Resolved lazily from Koin, so it is looked up only once a command is actually sent.
     */
    private val repository: AutomacaoRepository by lazy {
        this.getKoin().get(AutomacaoRepository::class)
    }

    private val analytics: AnalyticsEvents by lazy {
        this.getKoin().get(AnalyticsEvents::class)
    }

    companion object {
        private const val KEY_CAMERAS = "cameras"
        private const val KEY_POSICAO = "posicao"
        private const val KEY_PORTAO = "portao"

        fun newInstance(context: Context, cameras: ArrayList<Camera>, posicao: Int, portao: CameraPortao? = null): Intent {
            val intent = Intent(context, PlayerAoVivoActivity::class.java)
            intent.putParcelableArrayListExtra(KEY_CAMERAS, cameras)
            intent.putExtra(KEY_POSICAO, posicao)
            // The cast selects the Parcelable overload of putExtra so a null gate can still be
            // stored; reading it back then gives null and the command bar stays hidden.
            intent.putExtra(KEY_PORTAO, portao as Parcelable?)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video_player)

        // Fullscreen hides the status bar and keep-screen-on stops the display from sleeping while
        // the live feed is watched.
        this.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        this.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        findViewById<ImageButton>(R.id.activity_video_player_voltar_imageButton).setOnClickListener { finish() }

        // The cast throws if the cameras extra is missing, so this activity must be started with
        // an Intent from newInstance.
        val cameras = intent.extras?.getParcelableArrayList<Camera>(KEY_CAMERAS) as ArrayList<Camera>
        // getInt returns 0 when the key is absent, so a missing position opens the first camera.
        val posicao = intent.extras?.getInt(KEY_POSICAO) ?: 0
        configuraPagerAdapter(cameras, posicao)

        intent.extras?.let {
            val cameraPortao = it.getParcelable<CameraPortao>(KEY_PORTAO)
            cameraPortao?.let { camera -> ehCamerasVinculadasNoPortao(camera) }
        }
    }

    private fun configuraPagerAdapter(cameras: ArrayList<Camera>, posicao: Int) {

        val adapter = VideoPlayerPagerAdapter(supportFragmentManager, cameras)

        findViewById<ViewPager>(R.id.activity_video_player_viewPager).adapter = adapter

        if (posicao <= adapter.count) findViewById<ViewPager>(R.id.activity_video_player_viewPager).currentItem = posicao

        // getOrNull leaves the caption empty instead of throwing when posicao is outside the list,
        // for example posicao 3 with three cameras.
        findViewById<AppCompatTextView>(R.id.activity_video_player_descricao_textView).text = cameras.getOrNull(posicao)?.descricao

        findViewById<ViewPager>(R.id.activity_video_player_viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only page selection matters here; the caption follows the camera now on screen.
            override fun onPageSelected(position: Int) {
                findViewById<AppCompatTextView>(R.id.activity_video_player_descricao_textView).text = cameras.getOrNull(position)?.descricao
            }

        })
    }

    private fun ehCamerasVinculadasNoPortao(portao: CameraPortao) {
        findViewById<View>(R.id.activity_video_player_bottom).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.activity_video_player_abrir).setOnClickListener { enviaComando(EnviarComando(9, portao.id)) }
        findViewById<ImageView>(R.id.activity_video_player_fechar).setOnClickListener { enviaComando(EnviarComando(10, portao.id)) }
    }

    private fun enviaComando(comando: EnviarComando) {
        // Each click registers a new observer tied to this activity's lifecycle, so results that
        // arrive after it is destroyed are dropped; the Boolean result chooses between the sent
        // and not-sent messages.
        repository.enviaComando(comando).observe(this@PlayerAoVivoActivity, Observer {
            analytics.eventoAutomacao(comando, it, false)
            Toast.makeText(this@PlayerAoVivoActivity, getString(if (it) R.string.comando_enviado else R.string.comando_nao_enviado), Toast.LENGTH_SHORT).show()
        })
    }
}
