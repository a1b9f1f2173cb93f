/*
 * Builds a Bearer-authenticated multipart POST that sends an event with its coordinates to the
 * POST_EVENTO endpoint. The form fields depend on the event type: type 6 also carries id_sistema,
 * and every other type sends only evento, latitude, longitude and posicao_valida. The request is
 * returned unsent.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.requests;

import br.com.quanono.fullarm.mobile.widgetandroid.constants.Constants;
import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.model.PacoteEvento;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostEvento {

    /**
     * Processo a ideia do widget
     * @param evento Metodo de execução do evento
     */

    public Request postEvento(PacoteEvento evento, String token) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(Constants.BASE_URL + Constants.POST_EVENTO).newBuilder();

        String url = urlBuilder.build().toString();
        RequestBody requestBody;

        // getTipoEvento returns a boxed value, since toString is called on it below, so == 6
        // unboxes it and a null type throws here.
        if(evento.getTipoEvento() == 6) {
            // Latitude, longitude and posicao_valida are converted with toString, so each of them
            // must be non-null in both branches.
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("id_sistema", evento.getIdSistema())
                    .addFormDataPart("evento", evento.getTipoEvento().toString())
                    .addFormDataPart("latitude", evento.getLatitude().toString())
                    .addFormDataPart("longitude", evento.getLongitude().toString())
                    .addFormDataPart("posicao_valida", evento.getPosicaoValida().toString())
                    .build();
        } else {
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("evento", evento.getTipoEvento().toString())
                    .addFormDataPart("latitude", evento.getLatitude().toString())
                    .addFormDataPart("longitude", evento.getLongitude().toString())
                    .addFormDataPart("posicao_valida", evento.getPosicaoValida().toString())
                    .build();
        }

        // The same URL and header are used for both branches; only the body differs.
        return new Request.Builder()
                .addHeader("Authorization", "Bearer " + token)
                .url(url)
                .post(requestBody)
                .build();

    }

}
