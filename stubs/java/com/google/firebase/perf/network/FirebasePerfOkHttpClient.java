// Stand-in for Firebase Performance's OkHttp wrapper: the only served firebase-perf (22.0.5) needs
// minSdk 23 and a newer AndroidX/Firebase set. It measures nothing and hands the call on to OkHttp.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
