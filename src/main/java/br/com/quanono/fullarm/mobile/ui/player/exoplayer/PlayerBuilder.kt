/*
 * Builds ExoPlayer instances that stream a URL into a PlayerView and carries the playback position
 * between them, so a video can move between an inline view and a full-screen activity without
 * starting over. One shared instance from getInstance holds the current player, the saved window
 * and position, the last URL and the inline view. Entering full screen saves the position,
 * releases the inline player and opens VideoPlayerActivity. The exit button saves again, releases,
 * and rebuilds on the stored inline view, so criaPlayerViewComFullScreenEnter must have run first.
 */
package br.com.quanono.fullarm.mobile.ui.player.exoplayer

import android.content.Context
import android.net.Uri
import android.widget.ImageButton

import androidx.core.content.ContextCompat

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.ui.player.activity.VideoPlayerActivity

import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

class PlayerBuilder {

    companion object {
        private var _getInstance: PlayerBuilder? = null
        /**
         * Creates the shared instance on first access and returns that same instance afterwards.
         */
        val getInstance: PlayerBuilder
            get() {
                if (_getInstance == null) {
                    _getInstance = PlayerBuilder()
                }
                return _getInstance?: throw AssertionError("Instância do PlayerBuilder está nula")
            }
    }

    /**
     * Replaced on every criaPlayerView call; reading it before any create call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var simpleExoPlayer: SimpleExoPlayer

    /**
     * Position in milliseconds, used with quadroInicial as the window index, to seek each new
     * player; both reset to 0 when the URL changes.
     */
    var iniciarEm = 0L
    var iniciarQuandoPronto = true
    var quadroInicial = 0
    private var viewFullScreen: PlayerView? = null
    /**
     * Inline view kept so the exit button can rebuild playback there; it is lateinit, so exiting
     * before any enter-style create throws.
     */
    private lateinit var viewFrame: PlayerView
    private var urlAtual: String? = null

    fun criaPlayerParaReproduzirAudio(context: Context, playerView: PlayerView, url: String): SimpleExoPlayer {
        // Audio players start paused; the flag is restored afterwards so later players from this
        // shared instance still autoplay.
        iniciarQuandoPronto = false
        criaPlayerView(context, playerView, url)
        iniciarQuandoPronto = true
        return simpleExoPlayer
    }

    /**
     * Inline variant: the fullscreen button shows the enter icon and hands playback to the
     * full-screen activity.
     */
    fun criaPlayerViewComFullScreenEnter(context: Context, playerView: PlayerView, url: String): SimpleExoPlayer {
        criaPlayerView(context, playerView, url)
        viewFrame = playerView
        adicionaIconeFullScreenEnter(playerView, context).setOnClickListener {
            configuraBotaoFullScreenEnter(context, url)
        }
        return simpleExoPlayer
    }

    fun criaPlayerViewComFullScreenExit(context: Context, playerView: PlayerView, url: String, exitFullScreen: () -> Unit): SimpleExoPlayer {
        criaPlayerView(context, playerView, url)
        viewFullScreen = playerView
        adicionaIconeFullScreenExit(playerView, context).setOnClickListener {
            configuraBotaoFullScreenExit(context, url, exitFullScreen)
        }
        return simpleExoPlayer
    }

    /**
     * Saving before release lets the rebuilt inline player, created for the same URL, seek to
     * where full screen stopped.
     */
    private fun configuraBotaoFullScreenExit(context: Context, url: String, exitFullScreen: () -> Unit) {
        exitFullScreen()
        salvaTempoAtual(simpleExoPlayer)
        simpleExoPlayer.release()
        // criaPlayerViewComFullScreenEnter already assigns simpleExoPlayer, so this stores the
        // same object again.
        simpleExoPlayer = criaPlayerViewComFullScreenEnter(context, viewFrame, url)
    }

    private fun adicionaIconeFullScreenExit(playerView: PlayerView, context: Context): ImageButton {
        return playerView.findViewById<ImageButton>(R.id.exo_fullscreen).apply { this.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.exo_controls_fullscreen_exit)) }
    }

    private fun configuraBotaoFullScreenEnter(context: Context, url: String) {
        salvaTempoAtual(simpleExoPlayer)
        simpleExoPlayer.release()
        // The saved position stays in the shared instance, so a player created for this URL
        // resumes from it.
        VideoPlayerActivity.newInstance(context, url)
    }

    private fun adicionaIconeFullScreenEnter(playerView: PlayerView, context: Context): ImageButton {
        return playerView.findViewById<ImageButton>(R.id.exo_fullscreen).apply { this.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.exo_controls_fullscreen_enter)) }
    }

    private fun criaPlayerView(context: Context, playerView: PlayerView, url: String) {
        // A new URL starts from the beginning, while the same URL keeps the saved values; leaving
        // a clip at 42000 ms makes the next player for it start at 42000 ms.
        if (url != urlAtual) {
            iniciarEm = 0L
            quadroInicial = 0
            urlAtual = url
        }
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context)
        val uri = Uri.parse(url)
        val dataSourceFactory = DefaultDataSourceFactory(context, "fullArm")
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        simpleExoPlayer.playWhenReady = iniciarQuandoPronto
        simpleExoPlayer.seekTo(quadroInicial, iniciarEm)
        // Passing false for resetPosition keeps the seek made just above instead of restarting at
        // zero.
        simpleExoPlayer.prepare(mediaSource, false, false)
        playerView.player = simpleExoPlayer
    }

    /**
     * Copies the player's position and window so the next criaPlayerView for the same URL seeks
     * there.
     */
    fun salvaTempoAtual(player: SimpleExoPlayer) {
        iniciarEm = player.currentPosition
        quadroInicial = player.currentWindowIndex
    }

    fun release() {
        // Only release when a player has actually been created
        if (this::simpleExoPlayer.isInitialized) {
            simpleExoPlayer.release()
        }
    }
}
