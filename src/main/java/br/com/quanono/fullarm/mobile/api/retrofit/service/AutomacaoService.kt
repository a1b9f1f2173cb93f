/*
 * Declares Retrofit calls for gate cameras, gate and PGM/Sonoff listings, the combined automation
 * view, and sending a command. The two listings that return a raw ResponseBody leave parsing to
 * the caller.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.modelo.Comando
import br.com.quanono.fullarm.mobile.modelo.automacao.Automacao
import br.com.quanono.fullarm.mobile.modelo.automacao.CameraPortao
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface AutomacaoService {

    @GET("v1/sistema/portao/{id_portao}/cameras")
    fun consultarCameras(@Header("Authorization") token: String, @Path("id_portao") idSistema: Int): Call<CameraPortao>

    @GET("v1/sistema/{id_sistema}/portoes")
    fun consultarPortoes(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int): Call<ResponseBody>

    @GET("v1/sistema/{id_sistema}/pgm/sonoff")
    fun consultarPGMeSonoff(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int): Call<ResponseBody>

    @GET("v2/sistema/{id_sistema}/automacao/geral")
    fun consultarTodasAutomacoes(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int): Call<Automacao>

    /**
     * The leading slash makes this path absolute from the base URL's host, so any path prefix in
     * the base URL is dropped. The other paths in this interface are relative.
     */
    @POST("/api/v1/comando")
    fun enviarComandoParaSensor(@Header("Authorization") token: String, @Body comando: EnviarComando): Call<Comando>
}
