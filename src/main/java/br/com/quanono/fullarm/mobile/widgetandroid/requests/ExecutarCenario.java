/*
 * Builds a Bearer-authenticated POST with no body content that asks the server to execute the
 * scenario whose id is appended to the EXECUTAR_WIDGETS path.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.requests;

import br.com.quanono.fullarm.mobile.widgetandroid.constants.Constants;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ExecutarCenario {

    /**
     * Processo de atalhos, requer TOKEN no Header
     */
    public Request execCena(String token, String idCena) {
        // idCena is concatenated straight onto the path constant, so whatever separator the URL
        // needs must already end that constant.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(Constants.BASE_URL + Constants.EXECUTAR_WIDGETS + idCena).newBuilder();

        String url = urlBuilder.build().toString();

        // OkHttp requires a body for POST, so a zero-length body with no media type is attached.
        RequestBody requestBody = RequestBody.create(null, new byte[0]);

        return new Request.Builder()
                .addHeader("Authorization", "Bearer " + token)
                .post(requestBody)
                .url(url)
                .build();
    }

}
