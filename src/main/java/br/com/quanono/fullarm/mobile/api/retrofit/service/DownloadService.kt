/*
 * Fetches a file from whatever URL is passed in, resolved against the base URL when relative, and
 * returns the raw response body.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.service

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface DownloadService {

    @GET
    fun downloadFile(@Url nome: String): Call<ResponseBody>

}
