/*
 * Plays one video URL in an immersive full-screen ExoPlayer view built by PlayerBuilder. The
 * player is created when the activity becomes visible. When the activity leaves, PlayerBuilder
 * saves the player's current time and the player is released. From API 24 onward this happens in
 * start/stop, because the activity can stay visible in multi-window mode while paused; below that
 * it happens in resume/pause.
 */
package br.com.quanono.fullarm.mobile.ui.player.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.ui.player.exoplayer.PlayerBuilder

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Util

class VideoPlayerActivity : AppCompatActivity() {

    companion object {
        /**
         * Starts the activity directly instead of returning the Intent; FLAG_ACTIVITY_NEW_TASK
         * lets it be launched from a context that is not an Activity.
         */
        fun newInstance(context: Context, url: String) {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra(URL_LINK, url)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        const val URL_LINK = "url_do_video"
    }

    private var player: SimpleExoPlayer? = null

    /**
     * Falls back to an empty string when there is no intent or no URL extra.
     */
    private val linkDoVideo: String by lazy { if (intent == null) "" else intent.extras?.getString(URL_LINK) ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_full_screen_exoplayer_video)
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT >= 24) inicializarPlayer()
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        if (Util.SDK_INT < 24 || player == null) inicializarPlayer()
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT < 24) armazenarDadosDoPlayer()
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT >= 24) armazenarDadosDoPlayer()
    }

    private fun inicializarPlayer() {
        player = if (linkDoVideo != null) PlayerBuilder.getInstance.criaPlayerViewComFullScreenExit(this, findViewById(R.id.activity_full_screen_exoplayer__video_playerView), linkDoVideo) { finish() }
        else null
    }

    @SuppressLint("InlinedApi")
    private fun hideSystemUi() {
        // Reapplied on every resume because the system can bring the bars back while the activity
        // is in the background.
        findViewById<PlayerView>(R.id.activity_full_screen_exoplayer__video_playerView).systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    private fun armazenarDadosDoPlayer() {
        player?.let {
            // The position is saved before release, and player is then set to null so the next
            // start or resume builds a fresh one.
            PlayerBuilder.getInstance.salvaTempoAtual(it)
            it.release()
            player = null
        }
    }
}
