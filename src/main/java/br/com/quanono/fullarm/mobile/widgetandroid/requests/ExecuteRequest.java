/*
 * Sends a prebuilt OkHttp Request asynchronously and reports the result to a CallRequests
 * callback. The call goes through Firebase Performance's OkHttp wrapper so it is measured. A
 * transport failure reports (false, null, 0). Any HTTP response reports its status code, with the
 * body passed only for 2xx codes.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.requests;

import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.CallRequests;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ExecuteRequest {

    /**
     * Processo a requisição
     * @param request request da execução
     */
    public void executarRequest(Request request, final CallRequests callRequests) {
        // A new client is made for each call. The callbacks run on an OkHttp worker thread rather
        // than the main thread, so implementers must post any UI work themselves.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callRequests.onSucess(false, null, 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so it is consumed even for error
                // codes, where it is then discarded.
                String esponseData = response.body().string();
                int code = response.code();

                //Verifico se deu erro
                if (response.code() >= 200 && response.code() < 300) {
                    callRequests.onSucess(true, esponseData, code);
                } else {
                    callRequests.onSucess(false, null, code);
                }

            }
        });

    }
}
