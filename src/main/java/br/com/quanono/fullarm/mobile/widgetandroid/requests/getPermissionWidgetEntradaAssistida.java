/*
 * Builds Bearer-authenticated GET requests for the GET_PERMISSION_ENTRADA_ASSISTIDA endpoint,
 * parsing that URL only once per instance.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.requests;

import br.com.quanono.fullarm.mobile.widgetandroid.constants.Constants;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class getPermissionWidgetEntradaAssistida {

    private final String urlRequest;
    private final HttpUrl.Builder urlBuilder;

    public getPermissionWidgetEntradaAssistida(){
        urlRequest = Constants.BASE_URL + Constants.GET_PERMISSION_ENTRADA_ASSISTIDA;
        // Parsing happens once, in the constructor. Each getPermission call then rebuilds the same
        // URL from this builder, so one instance can produce many requests.
        urlBuilder = HttpUrl.parse(urlRequest).newBuilder();
    }

    public Request getPermission(String token) {

        // The builder is never modified, so every call yields an identical URL.
        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .addHeader("Authorization", "Bearer " + token)
                .url(url)
                .build();
    }

}
