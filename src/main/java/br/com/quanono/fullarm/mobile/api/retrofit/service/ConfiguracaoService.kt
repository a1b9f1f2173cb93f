/*
 * Declares Retrofit calls for a user's settings: interface language, the allowed push categories,
 * notification sounds, the global push switch, reading these back, and unlinking a phone number.
 * Most calls address a system id and a login id in the path. Writes that carry data are
 * form-encoded PUT or PATCH requests.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.modelo.configuracao.ModulosPush
import br.com.quanono.fullarm.mobile.modelo.configuracao.PermissaoPush
import br.com.quanono.fullarm.mobile.modelo.configuracao.Som
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path

interface ConfiguracaoService  {

    /**
     * Sends no body; the language code travels only in the path.
     */
    @PATCH("v1/usuario/login/trocaridioma/{idioma}")
    fun alteraIdioma(@Header("Authorization") token: String, @Path("idioma") idioma: String): Call<ResponseBody>

    /**
     * Takes eight Boolean fields, one per push category, and each is sent as "true" or "false".
     * Every category must be given on each update, because the method has no optional fields.
     */
    @FormUrlEncoded
    @PUT("v1/sistema/{id_sistema}/login/{id_login}/permissoes/push")
    fun alteraPermissaoPush(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int, @Path("id_login") idLogin: Int, @Field("arme") arme: Boolean, @Field("desarme") desarme: Boolean, @Field("alarme") alarme: Boolean, @Field("panico_emergencia") panico_emergencia: Boolean, @Field("problemas_falhas") problemas_falhas: Boolean, @Field("abertura_fechamento_portao") abertura_fechamento_portao: Boolean, @Field("ronda") ronda: Boolean, @Field("outros") outros: Boolean): Call<ResponseBody>

    /**
     * tipo picks which notification type gets the sound named in som, and the reply is read as a
     * Som.
     */
    @FormUrlEncoded
    @PUT("v1/sistema/{id_sistema}/login/{id_login}/sounds")
    fun alteraSomNotificacao(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int, @Path("id_login") idLogin: Int, @Field("tipo") tipo: String, @Field("sound") som: String): Call<Som>

    /**
     * This path uses a different shape, with the system and login ids as bare segments. The reply
     * is read as a Boolean.
     */
    @FormUrlEncoded
    @PATCH("v1/sistemalogin/push/{id_sistema}/{id_login}")
    fun receberTodosPush(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int, @Path("id_login") idLogin: Int, @Field("ativo") ativo: Boolean): Call<Boolean>

    @GET("v1/sistema/{id_sistema}/login/{id_login}/sounds")
    fun buscaSonsNotificacoes(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int, @Path("id_login") idLogin: Int): Call<Som>

    @GET("v1/sistema/{id_sistema}/login/{id_login}/permissoes/push")
    fun buscarPermissaoPush(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int, @Path("id_login") idLogin: Int): Call<PermissaoPush>

    @GET("v1/sistema/{id_sistema}/login/{id_login}/permissoes/modulo/push")
    fun buscarModuloPush(@Header("Authorization") token: String, @Path("id_sistema") idSistema: Int, @Path("id_login") idLogin: Int): Call<ModulosPush>

    /**
     * The path order is login, numero, ddi, while the parameters come as idLogin, ddi, numero.
     * Retrofit matches path values by name, so the argument order does not change the URL.
     */
    @DELETE("v1/logincliente/{login}/numero/{numero}/ddi/{ddi}")
    fun desvincularNumero(@Header("Authorization") token: String, @Path("login") idLogin: Int, @Path("ddi") ddi: String, @Path("numero") numero: String): Call<ResponseBody>
}
