/*
 * Wraps ActivityCompat's check and request calls for fine and coarse location and carries six
 * public boolean flags. The Check_ methods return true only when the permission is granted at call
 * time. The Request_ methods start the system dialog asynchronously; the answer arrives in the
 * activity's onRequestPermissionsResult with the requestCode given here.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.model;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Public feature flags; each one is false unless set. The static helpers check and request the
 * location permissions the help-request widget needs.
 */
public class Permissions {

    public boolean incendio_ativo;
    public boolean emergencia_ativo;
    public boolean entrada_assistida_ativo;
    public boolean ronda_demanda_ativo;
    public boolean ronda_acompanhamento_ativo;
    public boolean panico_ativo;

    public static boolean Check_FINE_LOCATION(Activity activity) {
        return concedida(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean Check_COARSE_LOCATION(Activity activity) {
        return concedida(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Asks for both in one request; the user may grant only coarse, which Check_FINE_LOCATION then
     * reports as false.
     */
    public static void Request_FINE_COARSE_LOCATION(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
    }

    public static void Request_FINE_LOCATION(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
    }

    public static void Request_COARSE_LOCATION(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
    }

    /**
     * Any result other than PERMISSION_GRANTED, including denied, gives false.
     */
    private static boolean concedida(Activity activity, String permissao) {
        return ActivityCompat.checkSelfPermission(activity, permissao) == PackageManager.PERMISSION_GRANTED;
    }
}
