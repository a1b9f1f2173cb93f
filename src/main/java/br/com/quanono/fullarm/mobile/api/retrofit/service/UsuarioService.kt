/*
 * Loads account data: the users of a system, the systems listed for the token's user, and the
 * modules of a system (v2).
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.modelo.Modulos
import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.modelo.Usuario
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface UsuarioService {

    @GET("v1/sistema/{id_sistema}/permissoes/modulo/push/login")
    fun buscarUsuariosDoSistema(
        @Header("Authorization") token: String,
        @Path("id_sistema") idSistema: Int
    )
            : Call<List<Usuario>>

    /**
     * Only the Authorization value is sent, with no user or system id in the path.
     */
    @GET("v1/usuario/sistemas")
    fun todosSistemasDoUsuario(
        @Header("Authorization") token: String
    )
            : Call<List<Sistema>>

    @GET("v2/sistema/{id_sistema}/modulos")
    fun todosModulosDoSistema(
        @Header("Authorization") token: String,
        @Path("id_sistema") idSistema: Int
    )
            : Call<Modulos>
}
