/*
 * Builds a Bearer-authenticated GET for the GET_PERMISSION endpoint and returns it for the caller
 * to send.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.requests;

import br.com.quanono.fullarm.mobile.widgetandroid.constants.Constants;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetPermissionWidget {

    /**
     * Processo de atalhos, requer TOKEN no Header
     */
    public Request getPermission(String token) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(Constants.BASE_URL + Constants.GET_PERMISSION).newBuilder();

        String url = urlBuilder.build().toString();

        // The token is appended as is after "Bearer ", so a null token produces the literal header
        // text "Bearer null".
        return new Request.Builder()
                .addHeader("Authorization", "Bearer " + token)
                .url(url)
                .build();
    }

}
