/*
 * Callback that receives an HTTP outcome as a success flag, a response body and a status code.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.interfaces;

public interface CallRequests {
    void onSucess(boolean sucesso, String body, int code);
}
