/*
 * Lists a system's virtual panels and sends a numbered command to a single panel, returning a
 * Comando each time.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.modelo.Comando
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface PainelService {

    @GET("v1/sistema/{id_sistema_atual}/painel-virtual")
    fun consultarPaineisVirtuais(
        @Header("Authorization") token: String,
        @Path("id_sistema_atual") id: Int
    ): Call<List<PainelVirtual>>

    /**
     * Both enviarComando overloads hit the same URL. This one posts no content, while the other
     * attaches a RequestBody that the caller builds and that is sent as is, with its own content
     * type.
     */
    @POST("v1/painelvirtual/{id_painel}/comando/{comando}")
    fun enviarComando(
        @Header("Authorization") token: String,
        @Path("id_painel") idPainel: Int,
        @Path("comando") comando: Int
    ): Call<Comando>

    @POST("v1/painelvirtual/{id_painel}/comando/{comando}")
    fun enviarComando(
        @Header("Authorization") token: String,
        @Path("id_painel") idPainel: Int,
        @Path("comando") comando: Int,
        @Body body: RequestBody
    ): Call<Comando>
}
