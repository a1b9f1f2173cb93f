/*
 * Declares Retrofit calls for recording days and minutes, for camera lists in two formats, and for
 * an image fetched from a full URL.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.api.retrofit.modelo.IntervaloGravacao
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.modelo.camera.CameraDguard
import br.com.quanono.fullarm.mobile.modelo.camera.Gravacao
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface CameraService {

    /**
     * Sends the timezone string as the request body. The reply maps to IntervaloGravacao, whose
     * setters copy its dates into a Calendar.
     */
    @POST("v1/camera/{id_gravacao}/diasgravacao")
    fun consultarItervaloDaGravacao(@Header("Authorization") token: String, @Path("id_gravacao") idSistema: Int, @Body timezone: String): Call<IntervaloGravacao>

    /**
     * The hora text is placed in the path, so Retrofit percent-encodes characters such as spaces
     * or slashes in it.
     */
    @GET("v1/camera/{id_camera}/minutosgravacao/range/{data_e_hora}")
    fun consultarGravacao(@Header("Authorization") token: String, @Path("id_camera") idSistema: Int, @Path("data_e_hora") hora: String): Call<List<Gravacao>>

    @GET("v1/sistema/{id_sistema}/cameras")
    fun consultarCamerasDguard(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int): Call<List<CameraDguard>>

    @GET("v1/sistema/{id_sistema}/cameras-hls")
    fun consultarCamerasHls(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int): Call<List<Camera>>

    @GET
    fun getImagemDguard(@Url videoLink: String, @Header("Authorization") token: String): Call<ResponseBody>

}
