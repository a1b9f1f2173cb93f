/*
 * Wraps one libVLC player for a single stream address and reports its events to a VlcListener.
 * Construction builds the media and MediaPlayer but does not start playback. After stop releases
 * the player, play builds a fresh one from the same address.
 */
package br.com.quanono.fullarm.mobile.ui.player.vlc

import android.content.Context
import android.net.Uri
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

class VlcUtil(context: Context, private val listener: VlcListener, private val url: String) {

    /**
     * Passed both to the LibVLC instance and to every Media; -vvv raises log verbosity and
     * --rtsp-tcp makes RTSP run over TCP.
     */
    private val options = ArrayList<String>().apply {
        add("-vvv")
        add("--no-sub-autodetect-file")
        add("--swscale-mode=0")
        add("--postproc-q=0")
        add("--rtsp-tcp")
    }

    private var carregamentoFinalizado = false
    var player: MediaPlayer? = null
    private val vlcInstance = LibVLC(context, options)

    val isPlaying: Boolean
        get() = player?.isPlaying ?: false

    /**
     * Must stay after the property declarations, or vlcInstance would be unset here and player's
     * null initializer would discard the player built by this block.
     */
    init {
        playStream()
    }

    private fun playStream() {
        // The Runnable is run directly, so this executes synchronously on the caller's thread.
        Runnable {
            if (player == null || player?.isReleased == true) {
                setMedia(Media(vlcInstance, Uri.parse(url)))
            } else {
                stop()
                player?.play()
            }
        }.run()
    }

    private fun setMedia(media: Media) {
        options.forEach(media::addOption)
        media.setHWDecoderEnabled(true, false)
        player = MediaPlayer(vlcInstance)
        player?.run {
            setMedia(media)
            // Playing and paused are forwarded only after the first full buffer; errors are always
            // forwarded.
            setEventListener { event: MediaPlayer.Event ->
                when (event.type) {
                    MediaPlayer.Event.Playing -> {
                        if (carregamentoFinalizado) {
                            listener.playing()
                        }
                    }
                    MediaPlayer.Event.Paused -> {
                        if (carregamentoFinalizado) {
                            listener.paused()
                        }
                    }
                    MediaPlayer.Event.EncounteredError -> {
                        listener.erro()
                    }
                    MediaPlayer.Event.Buffering -> {
                        //100 é o buffering 100% terminado, então considera o
                        //player pronto para o uso
                        if (event.buffering == 100f) {
                            // Fires each time buffering reaches 100, so listeners must tolerate
                            // repeats.
                            listener.bufferingCompleto()
                            carregamentoFinalizado = true
                        }
                    }
                }
            }
        }
    }

    fun pause() {
        if (isPlaying) {
            player?.pause()
        }
    }

    fun play() {
        if (player == null || player?.isReleased == true) {
            playStream()
        }
        if (!isPlaying) {
            player?.play()
        }
    }

    fun stop() {
        try {
            // Release leaves the player released, so a later play builds a new one; exceptions are
            // dropped.
            player?.stop()
            player?.release()
        } catch (e: Exception) {
        }
    }

}
