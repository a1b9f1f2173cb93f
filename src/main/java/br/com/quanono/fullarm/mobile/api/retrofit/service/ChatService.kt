/*
 * Declares Retrofit calls to page through a conversation's messages, look up a stored file, and
 * upload a file as base64 form data.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.modelo.chat.Mensagens
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface ChatService {

    /**
     * The path puts fim after limit and inicio after offset. So fim acts as the page size and
     * inicio as the count of skipped messages, whatever order the arguments are given in.
     */
    @GET("v1/sistema/{id_sistema}/conversa/{id_conversa}/busca/limit/{fim_mensagens}/offset/{inicio_mensagens}")
    fun buscaMensagens(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int, @Path("id_conversa") idConversa: String, @Path("inicio_mensagens") inicio: Int, @Path("fim_mensagens") fim: Int): Call<Mensagens>

    @FormUrlEncoded
    @POST("v1/conversa/arquivo/buscar")
    fun procuraArquivo(@Header("Authorization") token: String, @Field("id_conversa") idConversa: String, @Field("nome_arquivo") nome: String, @Field("local") local: String):Call<String>

    /**
     * The field names contain brackets, such as dado_extra[base64], and the form sends them as
     * literal keys. The whole file travels inside the form body as base64 text.
     */
    @FormUrlEncoded
    @POST("v1/conversa/arquivo")
    fun enviaArquivo(@Header("Authorization") token: String, @Field("id_conversa") idConversa: String, @Field("dado_extra[base64]") base64: String, @Field("dado_extra[nome_arquivo]") nome: String, @Field("dado_extra[mime_arquivo]") mime: String, @Field("dado_extra[local]") local: String):Call<ResponseBody>

}
