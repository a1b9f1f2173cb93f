package br.com.quanono.fullarm.mobile.widgetandroid.requests;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetPermissionWidget {

    /**
     * Processo de atalhos, requer TOKEN no Header
     */
    public Request getPermission(String token) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.fullarm.com/api/v1/login/widget/permissao").newBuilder();

        String url = urlBuilder.build().toString();

        // No method is set, so OkHttp sends GET. The token goes in a Bearer Authorization header.
        return new Request.Builder()
                .addHeader("Authorization", "Bearer " + token)
                .url(url)
                .build();
    }

}
