/*
 * Builds an unauthenticated OkHttp POST but does not send it. The POST carries a codigo together
 * with the ddi and numero values as multipart form fields to the CONFIRMAR_CODIGO endpoint.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.requests;

import br.com.quanono.fullarm.mobile.widgetandroid.constants.Constants;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ConfirmarCodigo {

    public Request confirmar(String ddi, String numero, String codigo) {
        // HttpUrl.parse returns null for a malformed URL, so a bad BASE_URL or path constant
        // surfaces as a NullPointerException at this line.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(Constants.BASE_URL + Constants.CONFIRMAR_CODIGO).newBuilder();

        String url = urlBuilder.build().toString();

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("codigo", codigo)
                .addFormDataPart("ddi", ddi)
                .addFormDataPart("numero", numero)
                .build();

        // The Request is only returned; sending it is left to a runner such as ExecuteRequest.
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

}
