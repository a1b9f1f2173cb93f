/*
 * Wraps the camera endpoints of two Retrofit services so that each query returns a MutableLiveData
 * at once, and executaRequisicao fills it with the outcome of the call. Every method except the
 * image fetch builds its call inside the getTokenHeader block. That way the request carries the
 * header value the block hands over, and system-scoped queries read the current system id from
 * preferencias at that moment. The image fetch goes to the second service with a link and token
 * supplied by the caller.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.IntervaloGravacao
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.modelo.camera.CameraDguard
import br.com.quanono.fullarm.mobile.modelo.camera.Gravacao
import okhttp3.ResponseBody

class CameraWebClient(val preferencias: PreferencesRepository) : WebClient {

    /**
     * The two services come from separate RetrofitInicializador instances: service carries the
     * authenticated camera and recording endpoints, and dGuarSerice is used only for the image
     * fetch.
     */
    val service = RetrofitInicializador().cameraService
    val dGuarSerice = RetrofitInicializador().dGuarSerice

    fun consultarCameras(): MutableLiveData<RespostaWebClient<List<Camera>>> {
        val liveData = MutableLiveData<RespostaWebClient<List<Camera>>>()

        getTokenHeader(preferencias) { tokenAuthorization ->
            val call = service.consultarCamerasHls(
                tokenAuthorization,
                preferencias.sistema.id
            )

            executaRequisicao(call, liveData)
        }

        return liveData
    }

    fun consultarCamerasDguard(): MutableLiveData<RespostaWebClient<List<CameraDguard>>> {
        val liveData = MutableLiveData<RespostaWebClient<List<CameraDguard>>>()

        getTokenHeader(preferencias) { tokenAuthorization ->
            val call = service.consultarCamerasDguard(
                tokenAuthorization,
                preferencias.sistema.id
            )

            executaRequisicao(call, liveData)
        }

        return liveData
    }

    fun consultarImagemDguard(videoLink: String, token: String): MutableLiveData<RespostaWebClient<ResponseBody>> {
        val liveData = MutableLiveData<RespostaWebClient<ResponseBody>>()

        // There is no getTokenHeader step here, so the token argument is passed through as given
        // and the caller must already hold a valid one for that link.
        val call = dGuarSerice.getImagemDguard(videoLink, token)

        executaRequisicao(call, liveData)

        return liveData
    }

    /**
     * dataRange is forwarded untouched, so its format is whatever consultarGravacao expects.
     */
    fun consultarGravacoes(idCamera: Int, dataRange: String): MutableLiveData<RespostaWebClient<List<Gravacao>>> {
        val liveData = MutableLiveData<RespostaWebClient<List<Gravacao>>>()

        getTokenHeader(preferencias) { tokenAuthorization ->
            val call = service.consultarGravacao(
                tokenAuthorization,
                idCamera,
                dataRange
            )

            executaRequisicao(call, liveData)
        }

        return liveData
    }

    fun consultarIntervaloGravacoes(idGravacao: Int): MutableLiveData<RespostaWebClient<IntervaloGravacao>> {

        val liveData = MutableLiveData<RespostaWebClient<IntervaloGravacao>>()

        // tz is read before the token block, so the request uses the system's time zone as it was
        // when this method was called, even if the block runs later.
        val tz = preferencias.sistema.tz

        getTokenHeader(preferencias) { tokenAuthorization ->
            val call = service.consultarItervaloDaGravacao(
                tokenAuthorization,
                idGravacao,
                tz
            )
            executaRequisicao(call, liveData)
        }

        return liveData
    }
}
