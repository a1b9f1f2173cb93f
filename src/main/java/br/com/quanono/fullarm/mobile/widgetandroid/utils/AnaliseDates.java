/*
 * Decides whether a stored token expiry timestamp is still in the future.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AnaliseDates {
    private final String TAG = "AnaliseDates";

    public AnaliseDates() {
    }

    /**
     * Parses yyyy-MM-dd'T'HH:mm:ss followed by a numeric zone offset such as +0000. Example:
     * 2030-01-01T00:00:00+0000 gives true. A time equal to or before now gives false, and so does
     * a null, the text "null" or any other unparsable input, through the catch.
     */
    public Boolean validarToken(String data) {
        try {
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date tokenDateFormat = f.parse(data);
            if (tokenDateFormat.after(new Date())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e);
            return false;
        }
    }
}
