package br.com.quanono.fullarm.mobile.widgetandroid.requests;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class getUsuarios {

    /**
     * Processo de atalhos, requer TOKEN no Header
     */
    public Request getCenas(String token) {
        // Builds a GET for usuario/sistemas. The token is sent as a Bearer Authorization header.
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.fullarm.com/api/v1/usuario/sistemas").newBuilder();

        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .addHeader("Authorization", "Bearer " + token)
                .url(url)
                .build();
    }

}
