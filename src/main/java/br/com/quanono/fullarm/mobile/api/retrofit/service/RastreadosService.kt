/*
 * Reads tracking data for a system: the positions of all its vehicles, the positions of one
 * vehicle for a given hour value, the system's address and its vehicle list.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import br.com.quanono.fullarm.mobile.modelo.rastreado.Endereco
import br.com.quanono.fullarm.mobile.modelo.rastreado.Posicao
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface RastreadosService {

    @GET("v1/sistema/{id_sistema_atual}/posicoes")
    fun consultarTodasPosicoes(
        @Header("Authorization") token: String,
        @Path("id_sistema_atual") sistema: Int
    )
            : Call<List<Posicao>>

    /**
     * Addressed only by vehicle id and hour, with no system id in the path.
     */
    @GET("v1/sistema/veiculo/{id_veiculo}/horas/{hora}")
    fun consultarPosicaoEspecifica(
        @Header("Authorization") token: String,
        @Path("id_veiculo") idVeiculo: Int,
        @Path("hora") hora: Int
    )
            : Call<List<Posicao>>

    @GET("v1/sistema/{id_sistema_atual}/endereco")
    fun consultarEndereco(
        @Header("Authorization") token: String,
        @Path("id_sistema_atual") idSistema: Int
    )
            : Call<Endereco>

    /**
     * Returns the raw body, so the caller must parse the vehicle list itself.
     */
    @GET("v1/sistema/{id_sistema_atual}/veiculo")
    fun consultarVeiculos(
        @Header("Authorization") token: String,
        @Path("id_sistema_atual") idSistema: Int
    )
            : Call<ResponseBody>

}
