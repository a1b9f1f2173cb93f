/*
 * Shows a non-cancelable dialog with the app name, the launcher icon, a message and one OK button
 * on the activity's UI thread, and finishes the activity once the dialog is confirmed or
 * dismissed. The dialog theme depends on the platform version: Material Light dialog from Lollipop
 * on, Holo before. The AsyncTask background step returns null.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;

import br.com.quanono.fullarm.mobile.R;

public class Alert extends AsyncTask<String, Void, String> {

    private Activity activity;
    /**
     * Themed wrapper of the activity, set inside showAlert's UI-thread runnable and used to build
     * the dialog.
     */
    Context context;

    public Alert(Activity activity) {
        this.activity = activity;
    }

    public void showAlert(final String msg) {
        activity.getBaseContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Alert.this.context = new ContextThemeWrapper(activity, android.R.style.Theme_Material_Light_Dialog);
                    } else {
                        Alert.this.context = new ContextThemeWrapper(activity, android.R.style.Theme_Holo);
                    }
                    // Pressing OK also dismisses the dialog, so a confirm reaches finish through
                    // both the click and the dismiss listener.
                    new AlertDialog.Builder(context)
                            .setTitle(activity.getString(R.string.app_name))
                            .setMessage(msg)
                            .setCancelable(false)
                            .setIcon(R.mipmap.ic_launcher)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                }
                            })
                            .show()
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    activity.finish();
                                }
                            });
                } catch (Exception e) {
                    // Any failure while building or showing the dialog still ends the activity.
                    Log.e("Alert", "" + e);
                    activity.finish();
                }
            }
        });
    }

    @Override
    protected String doInBackground(String... strings) {
        return null;
    }
}
