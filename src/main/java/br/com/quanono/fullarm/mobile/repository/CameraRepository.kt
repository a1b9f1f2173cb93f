/*
 * Fetches camera lists from CameraWebClient and exposes them as LiveData, and turns one fetched
 * image into a Bitmap. Each list query runs through switchMap: every response from the client goes
 * to a private handler that writes any non-success status into erro and wraps the list, or an
 * empty one, in a fresh LiveData. For HLS cameras, the thumb URLs are rewritten before the list is
 * published. The image refresh needs link and token assigned first and pushes its result into
 * dGuardBitmap.
 */
package br.com.quanono.fullarm.mobile.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import br.com.quanono.fullarm.mobile.api.retrofit.client.CameraWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.modelo.camera.CameraDguard
import java.util.Calendar
import okhttp3.ResponseBody

class CameraRepository(private val webClient: CameraWebClient) {

    /**
     * Must be assigned before atualizaImagemDguard runs, since reading an unassigned lateinit
     * property throws.
     */
    lateinit var link: String
    lateinit var token: String

    /**
     * Keeps the last non-success status; a later successful response does not reset it, only
     * limpaErro does.
     */
    val erro = MutableLiveData<RespostaWebClient.Status>()
    /**
     * Gets null when the body is missing, cannot be decoded, or decoding throws.
     */
    val dGuardBitmap = MutableLiveData<Bitmap>()

    fun consultarCamerasHls(): LiveData<List<Camera>>
    {
        val respostaCameras = webClient.consultarCameras()
        // Each new response replaces the inner LiveData, so observers see only the list built from
        // the latest response.
        return Transformations.switchMap(respostaCameras) { getCamerasHls(it) }
    }

    fun consultarCamerasDguard(): LiveData<List<CameraDguard>>
    {
        val respostaCameras = webClient.consultarCamerasDguard()
        return Transformations.switchMap(respostaCameras) { getCamerasDguard(it) }
    }

    fun atualizaImagemDguard()
    {
        val respostaImagemDguard = webClient.consultarImagemDguard(link,"Basic $token")
        // The observer is not removed here, so it handles every later value of this LiveData.
        respostaImagemDguard.observeForever(object : Observer<RespostaWebClient<ResponseBody>>
        {
            override fun onChanged(client: RespostaWebClient<ResponseBody>)
            {
                try
                {
                    // use closes the body after decoding, and decodeStream yields null for bytes
                    // it cannot decode.
                    val bmp = client.dados?.use { BitmapFactory.decodeStream(it.byteStream()) }
                    dGuardBitmap.postValue(bmp)
                }
                catch (e:Exception)
                {
                    dGuardBitmap.postValue(null)
                }
            }
        })

    }

    //Trata resposta das cameras Hls
    private fun getCamerasHls(resposta: RespostaWebClient<List<Camera>>): LiveData<List<Camera>>
    {
        reportaErro(resposta.status)
        val cams = resposta.dados ?: emptyList<Camera>()

        // Changes the Camera objects in place before they are published.
        populaThumbs(cams)

        val thumbs = MutableLiveData<List<Camera>>()
        thumbs.postValue(cams)
        return thumbs
    }

    //Acrescenta o timestamp ao thumb de cada camera
    private fun populaThumbs(imagens: List<Camera>)
    {
        val nowCalendar = Calendar.getInstance()
        // Fields are joined without separators and MONTH is zero-based, so with YEAR y, MONTH 4,
        // DAY 9 and HOUR 14 the suffix is y followed by "4914"; it changes when the hour does, so
        // thumb URLs stay equal within one hour.
        val nowTimestamp = "" + nowCalendar[Calendar.YEAR] + nowCalendar[Calendar.MONTH] + nowCalendar[Calendar.DAY_OF_MONTH] + nowCalendar[Calendar.HOUR_OF_DAY]
        for (camera in imagens)
        {
            // Running this twice on the same objects appends a second suffix.
            camera.thumb = camera.thumb + "?" + nowTimestamp
        }
    }

    //Trata resposta das Cameras DGuard
    private fun getCamerasDguard(resposta: RespostaWebClient<List<CameraDguard>>): LiveData<List<CameraDguard>>
    {
        reportaErro(resposta.status)
        val cams = resposta.dados ?: emptyList<CameraDguard>()
        val camsDguard = MutableLiveData<List<CameraDguard>>()
        camsDguard.postValue(cams)
        return camsDguard
    }

    // Em caso de erro, altera a variável de erro com o status
    private fun reportaErro(resposta: RespostaWebClient.Status) {
        if (resposta != RespostaWebClient.Status.SUCCESS)
            // setValue needs the main thread; this is reached from switchMap callbacks, which
            // LiveData dispatches there.
            erro.value = resposta
    }

    //Limpa erro
    fun limpaErro()
    {
        // postValue allows calls from any thread; the null reaches observers asynchronously.
        erro.postValue(null)
    }
}
