package br.com.quanono.fullarm.mobile.api.retrofit.service

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface LocalizacaoService {

    /**
     * The address of a point, as one line of text.
     */
    @GET("v1/localizacao/endereco")
    fun consultarLocalizacao(
        @Header("Authorization") token: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    )
            : Call<String>
}
