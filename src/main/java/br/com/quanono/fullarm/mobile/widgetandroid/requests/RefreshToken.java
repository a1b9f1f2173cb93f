package br.com.quanono.fullarm.mobile.widgetandroid.requests;

import okhttp3.Request;

public class RefreshToken {

    public Request refresh(String refreshToken) {
        // The refresh token is the last path segment. This is a plain GET with no headers.
        String url = "https://api.fullarm.com/api/v1/login/token/" + refreshToken;

        return new Request.Builder()
                .url(url)
                .build();
    }

}
