/*
 * Shows camera feeds by forwarding camera lists and the D-Guard image from CameraRepository, and
 * sends repository errors to TratadorDeErros. setCamera encodes the chosen camera's credentials
 * and sets the token and link on the repository.
 */
package br.com.quanono.fullarm.mobile.ui.modules.camera.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.extension.toBase64
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.modelo.camera.CameraDguard
import br.com.quanono.fullarm.mobile.repository.CameraRepository

class CameraViewModel(
        private val repository: CameraRepository,
        private val tratador: TratadorDeErros
) : ViewModel() {

    init {
        // Each non-null error status is passed to tratador, then limpaErro is called on the
        // repository.
        repository.erro.observeForever { status ->
            status?.let {
                tratador.trata(status)
                repository.limpaErro()
            }
        }
    }

    fun getImagemDguard() {
        repository.atualizaImagemDguard()
    }

    fun getCamerasHls(): LiveData<List<Camera>> = repository.consultarCamerasHls()
    fun getCamerasDguard(): LiveData<List<CameraDguard>> = repository.consultarCamerasDguard()
    val dGuardBitmap: LiveData<Bitmap> = repository.dGuardBitmap


    fun setCamera(camera: CameraDguard) {
        // Base64 of the login:senha pair, the form used by HTTP Basic authentication.
        val token = "${camera.login}:${camera.senha}".toBase64()
        repository.token = token
        repository.link = camera.imagem_link
    }
}
