/*
 * Runs when a widget is tapped: it gets location permission, then asks Google Play services
 * whether the location settings are adequate. onCreate reads the widget's stored event id, and
 * either shows an invalid-widget alert or starts the permission flow. The flow goes through
 * solocitaPermissaoParaLocalizacao, then onRequestPermissionsResult, getCurrentLocation and, when
 * the settings dialog is shown, onActivityResult. Every path except the alert ends in finalizar.
 * finalizar passes the event id and whether location is available to EventsServiceWidget, then
 * closes the activity.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.model.Permissions;
import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.services.EventsServiceWidget;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.Alert;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.GerenciadorDados;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.Tradutor;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * implementation of requesting location permission
 */
public class RequestPermssionActivity extends Activity {
    /**
     * Extra key for the boolean that tells EventsServiceWidget whether location can be used.
     */
    public static final String TEM_LOCALIZACAO = "tem_localizacao";
    /**
     * Request code sent with the runtime permission request and checked in
     * onRequestPermissionsResult.
     */
    public static final int SOLICITAR_PERMISSAO_PARA_ACESSAR_LOCALIZACAO = 22;
    /**
     * Request code for the settings resolution dialog, matched in onActivityResult.
     */
    public static final int REQUISICAO_LIGAR_GPS = 1000;
    private static final String TIPO_EVENTO = "tipo_evento";
    /**
     * Created only in getCurrentLocation; finalizar disconnects it when it is non-null.
     */
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * Stored event id text for this widget, kept so finalizar can forward it to the service.
     */
    private String tipoEvento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        // The transparent background keeps this screen-less activity from covering the home screen
        // while the dialogs show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // KEY_ID is the widget id that SolicitacoesAppWidget puts on the click intent; -1 when
        // absent.
        int appWidgetId = getIntent().getIntExtra("KEY_ID", -1);
        GerenciadorDados gerenciadorDados = new GerenciadorDados();
        tipoEvento = gerenciadorDados.carregarDados(this, appWidgetId, "id");

        // "ic_error" marks a widget whose stored data is invalid. This path only shows an alert
        // and does not start the service.
        if (tipoEvento.equals("ic_error")) {
            ic_error();
        } else {
            solocitaPermissaoParaLocalizacao();
        }
    }

    private void getCurrentLocation(){
        // The null guard means the client is built and the settings checked once per activity
        // instance.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
            googleApiClient.connect();

            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Intervals are in milliseconds: 30 * 1000 is 30 s between updates, and 5 * 1000 lets
            // updates arrive as often as every 5 s.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Asks Play services to show the enable-location dialog whenever a resolution is
            // available.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED leads to a dialog. Every other status code, success
                    // included, ends with location reported as available.
                    if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        // With no network the dialog is skipped and the request finishes without
                        // location.
                        if (internetIsConected()) {
                            try {
                                // The user's answer comes back in onActivityResult with
                                // REQUISICAO_LIGAR_GPS.
                                status.startResolutionForResult(RequestPermssionActivity.this, REQUISICAO_LIGAR_GPS);
                            } catch (Exception e) {
                                e.printStackTrace();
                                finalizar(false);
                            }
                        } else {
                            finalizar(false);
                        }
                    } else {
                        finalizar(true);
                    }
                }
            });
        }
    }

    /**
     * Common exit point. It releases the Play services client, starts the event service and closes
     * the activity, so each outcome reaches the service exactly once.
     */
    private void finalizar(boolean temLocalizacao){
        if(googleApiClient!=null){
            googleApiClient.disconnect();
        }
        Intent eventsServiceWidgetIntent = new Intent(this, EventsServiceWidget.class);
        // The stored id must be numeric text, since it is parsed to an Integer so that the service
        // receives an int extra.
        eventsServiceWidgetIntent.putExtra(TIPO_EVENTO, new Integer(tipoEvento));
        eventsServiceWidgetIntent.putExtra(TEM_LOCALIZACAO, temLocalizacao);

        // From Android O, a service started from the background must be started as a foreground
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(eventsServiceWidgetIntent);
        } else {
            startService(eventsServiceWidgetIntent);
        }

        finish();
    }

    private void ic_error() {
        Tradutor tradutor = new Tradutor(this);
        String idioma = new GerenciadorDados().getData(getBaseContext(), "USER_IDIOMA");
        String mensagem = tradutor.traduzir("message_widget_invalido", idioma);
        new Alert(this).showAlert(mensagem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means the user accepted the settings change. Cancelling, or any other request
        // code, finishes without location.
        if(requestCode == REQUISICAO_LIGAR_GPS){
            if (resultCode== RESULT_OK) {
                finalizar(true);
            } else {
                finalizar(false);
            }
        } else {
            finalizar(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SOLICITAR_PERMISSAO_PARA_ACESSAR_LOCALIZACAO) {
            // grantResults is empty when the permission dialog was interrupted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCurrentLocation();
            } else {
                finalizar(false);
            }
        } else {
            finalizar(false);
        }
    }

    private void solocitaPermissaoParaLocalizacao(){

        // The request is made only when both fine and coarse are denied. If either one is granted,
        // the flow goes straight to the settings check.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED ) {

            // The choice between one combined request and separate fine and coarse requests rests
            // on the Permissions helper checks. All of them use the same request code, so each
            // answer arrives in onRequestPermissionsResult.
            if (!Permissions.Check_FINE_LOCATION(this)
                    && !Permissions.Check_COARSE_LOCATION(this)) {
                Permissions.Request_FINE_COARSE_LOCATION(this,
                        SOLICITAR_PERMISSAO_PARA_ACESSAR_LOCALIZACAO
                );
            } else {

                if (!Permissions.Check_FINE_LOCATION(this)) {
                    Permissions.Request_FINE_LOCATION(this,
                            SOLICITAR_PERMISSAO_PARA_ACESSAR_LOCALIZACAO
                    );
                }
                if (!Permissions.Check_COARSE_LOCATION(this)) {
                    Permissions.Request_COARSE_LOCATION(this,
                            SOLICITAR_PERMISSAO_PARA_ACESSAR_LOCALIZACAO
                    );
                }
            }
        } else {
            getCurrentLocation();
        }
    }

    /**
     * Returns false when there is no ConnectivityManager or no active network, and true only for a
     * network that reports it is connected.
     */
    private boolean internetIsConected() {
        boolean conectado = false;
        ConnectivityManager conectivtyManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conectivtyManager != null) {
            NetworkInfo ni = conectivtyManager.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                conectado = true;
            }
        }
        return conectado;
    }
}
