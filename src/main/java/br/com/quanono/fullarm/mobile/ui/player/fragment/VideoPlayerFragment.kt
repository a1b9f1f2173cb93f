/*
 * Shows one camera's live stream, handing playback to a VlcUtil that Koin builds with this
 * fragment as its listener and the camera's hls address. The player is created on the first use of
 * vlcUtil in onViewCreated. It gets the video view attached and starts in onResume, pauses in
 * onPause, and is released in onDestroyView. Player events come back through the VlcListener
 * methods: the first completed buffering hides the progress bar, and an error shows either a retry
 * state or an offline state, depending on the camera's online flag.
 */
package br.com.quanono.fullarm.mobile.ui.player.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.ui.player.vlc.VlcListener
import br.com.quanono.fullarm.mobile.ui.player.vlc.VlcUtil
import kotlinx.android.synthetic.main.fragment_video_player.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val KEY_CAMERA = "camera"

class VideoPlayerFragment : Fragment(), View.OnLayoutChangeListener, VlcListener {

    /**
     * Null when the fragment was not built through newInstance, and the player then cannot be
     * built without a stream address.
     */
    private val camera by lazy {
        arguments?.getParcelable<Camera>(KEY_CAMERA)
    }

    /**
     * Resolved lazily, so the VlcUtil and its MediaPlayer are built on first access, which happens
     * in onViewCreated; a null camera passes a null address.
     */
    private val vlcUtil by inject<VlcUtil>() {
        parametersOf(this, camera?.hls)
    }

    companion object {
        fun newInstance(camera: Camera): VideoPlayerFragment = VideoPlayerFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_CAMERA, camera) }
        }
    }

    /**
     * Set when the first completed buffering arrives, so the progress bar is hidden at most once
     * even if buffering completes again.
     */
    private var carregamentoFinalizado = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_video_player, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragment_video_player_videoView.addOnLayoutChangeListener(this)
        vlcUtil.apply {
            player?.setVideoTrackEnabled(true)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            if (vlcUtil.isPlaying)
                vlcUtil.pause()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            vlcUtil.apply {
                player?.run {
                    // Attach the surface only once, because onResume runs again after every pause.
                    if (!vlcVout.areViewsAttached()) {
                        vlcVout.setVideoView(fragment_video_player_videoView)
                        vlcVout.attachViews()
                    }
                    player?.play()
                }
            }
        } catch (e: Exception) {
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        vlcUtil.stop()
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Keeps the video output sized to the view's right and bottom edges on every layout pass.
        vlcUtil.player?.vlcVout?.setWindowSize(right, bottom)
    }


    override fun bufferingCompleto() {
        finalizarCarregamento()
    }

    private fun finalizarCarregamento() {
        if (!carregamentoFinalizado) {
            fragment_video_player_progressBar.visibility = View.GONE
            carregamentoFinalizado = true
        }
    }

    override fun playing() {}

    override fun paused() {}

    /**
     * For an online camera, a refresh icon recreates the activity, which rebuilds this fragment
     * and its player; the empty click listener on the video view replaces any earlier one.
     */
    override fun erro() {
        fragment_video_player_progressBar.visibility = View.GONE
        vlcUtil.stop()
        if (camera?.online == true) {
            fragment_video_player_cento_imageView.setImageResource(R.drawable.ic_refresh)
            fragment_video_player_videoView.setOnClickListener { }
            fragment_video_player_cento_imageView.setOnClickListener { activity?.recreate() }
            fragment_video_player_erro_textView.text = getString(R.string.erro_de_reproducao)
        } else {
            // The camera is reported offline, so no retry is offered.
            fragment_video_player_cento_imageView.setImageResource(R.drawable.ic_camera_offline)
            fragment_video_player_erro_textView.text = getString(R.string.camera_offline)
            fragment_video_player_progressBar.visibility = View.GONE
        }
    }


}
