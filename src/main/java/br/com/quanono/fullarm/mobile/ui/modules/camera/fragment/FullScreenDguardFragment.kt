/*
 * Shows one camera's image full screen. The camera passed in the arguments under
 * CONSTANTE_CAMERA_DGUARD is handed to the CameraViewModel, and the fragment then observes
 * dGuardBitmap. Each bitmap that arrives is drawn and triggers the next image request, while a
 * null bitmap shows the not-found drawable instead.
 */
package br.com.quanono.fullarm.mobile.ui.modules.camera.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.camera.CameraDguard
import br.com.quanono.fullarm.mobile.ui.modules.camera.viewmodel.CameraViewModel
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Argument key under which the caller must store the Parcelable CameraDguard; when nothing is
 * stored under it, setCamera is not called.
 */
const val CONSTANTE_CAMERA_DGUARD = "CAMERA_DGUARD"

class FullScreenDguardFragment : Fragment() {

    private val viewModel: CameraViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dguard_fullscreen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (arguments?.getParcelable<CameraDguard>(CONSTANTE_CAMERA_DGUARD))?.let {
            viewModel.setCamera(it)
        }
        viewModel.dGuardBitmap.observe(viewLifecycleOwner, Observer<Bitmap> {
            if (it != null) {
                view.findViewById<AppCompatImageView>(R.id.fragment_dguard_imageView)
                    .setImageBitmap(it)
                // Requesting again after each frame is shown keeps the image refreshing, while a
                // null bitmap makes no new request, so the refreshing stops there.
                atualizaImagem()

            } else {
                view.findViewById<AppCompatImageView>(R.id.fragment_dguard_imageView)
                    .setImageResource(R.drawable.imagem_nao_encontrada)

            }
        })
        // This is the first request; any later ones come only from the observer above.
        atualizaImagem()
    }


    private fun atualizaImagem() {
        viewModel.getImagemDguard()
    }

}
