/*
 * Builds a GET by appending the refresh token straight onto the GETTOKEN path, with no HttpUrl
 * parsing or escaping and no Authorization header.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.requests;

import br.com.quanono.fullarm.mobile.widgetandroid.constants.Constants;
import okhttp3.Request;

public class RefreshToken {

    public Request refresh(String refreshToken) {
        String url = Constants.BASE_URL + Constants.GETTOKEN + refreshToken;

        return new Request.Builder()
                .url(url)
                .build();
    }

}
