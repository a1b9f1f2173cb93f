/*
 * Builds a Bearer-authenticated GET for the GET_USUARIOS endpoint. The method is named getCenas,
 * but it targets a different path from GetCenas.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.requests;

import br.com.quanono.fullarm.mobile.widgetandroid.constants.Constants;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class getUsuarios {

    /**
     * Processo de atalhos, requer TOKEN no Header
     */
    public Request getCenas(String token) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(Constants.BASE_URL + Constants.GET_USUARIOS).newBuilder();

        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .addHeader("Authorization", "Bearer " + token)
                .url(url)
                .build();
    }

}
