/*
 * Shows a message as a long-duration toast, so it must run on a thread with a Looper.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastDefault {

    public void show(Context context , String mensagem){
        Toast.makeText(context, mensagem, Toast.LENGTH_LONG).show();
    }
}
