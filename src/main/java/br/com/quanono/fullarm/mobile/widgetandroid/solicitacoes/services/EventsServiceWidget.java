/*
 * Sends one event to the server each time the service is started. onStartCommand reads the stored
 * access token and its expiry, takes the event type from the intent, and either fetches the last
 * known location or sends at once. sendEvento checks connectivity and the token; an expired token
 * goes through resolveToken, which refreshes and saves it and then calls sendEvento again with the
 * same packet. Network callbacks are posted to the main looper so toasts can be shown, and the
 * outcome paths end with stopSelf. Token, expiry and event type sit in fields that each start
 * overwrites.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository;
import br.com.quanono.fullarm.mobile.widgetandroid.requests.ExecuteRequest;
import br.com.quanono.fullarm.mobile.widgetandroid.requests.PostEvento;
import br.com.quanono.fullarm.mobile.widgetandroid.requests.RefreshToken;
import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.model.PacoteEvento;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.AnaliseDates;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.ConnectionNetwork;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.GerenciadorDados;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.ToastDefault;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.Tradutor;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import okhttp3.Request;

/**
 * Started-only service that sends one event per start command, with or without a GPS position,
 * and stops itself once the outcome is shown.
 */
public class EventsServiceWidget extends Service {
    private ExecuteRequest executeRequest = new ExecuteRequest();
    private GerenciadorDados gerenciadorDados = new GerenciadorDados();
    private ConnectionNetwork connectionNetwork = new ConnectionNetwork();
    private AnaliseDates analiseDates = new AnaliseDates();
    private ToastDefault toast = new ToastDefault();
    private RefreshToken refresh = new RefreshToken();
    /**
     * Access token, its expiry timestamp and the user's language code, read from preferences;
     * getData yields the text "null" when a key is absent.
     */
    private String token, data, idioma;
    /**
     * Event type from the intent, -1 when the extra is missing; it is read when the packet is
     * built, which on the location path is after the location callback.
     */
    private Integer tipoEvento;
    private Tradutor traduzir;
    /**
     * Intent extra key: true makes the service look up the last known location before sending.
     */
    public static final String TEM_LOCALIZACAO = "tem_localizacao";
    private static final String LOG_TAG = "EventsServiceWidget";
    /**
     * Intent extra key holding the integer event type.
     */
    private static final String TIPO_EVENTO = "tipo_evento";


    @Override
    public void onCreate() {
        super.onCreate();
        // Language code passed to Tradutor for every toast text.
        idioma = gerenciadorDados.getData(getBaseContext(), "USER_IDIOMA");
        traduzir = new Tradutor(getBaseContext());
        // Started with startForegroundService from O on; reuses the app's "outros" channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, new Notification.Builder(this, "CHANNEL_ID_OUTROS")
                    .setSmallIcon(R.drawable.ic_icone_notificacao).build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent; the exception is
        // caught here, nothing is sent and the service stops.
        try {
            token = gerenciadorDados.getData(getBaseContext(), "TOKEN_ACCESS_TOKEN");
            data = gerenciadorDados.getData(getBaseContext(), "TOKEN_EXPIRE_IN");
            tipoEvento = intent.getIntExtra(TIPO_EVENTO, -1);
            Boolean hasLocalizacao = intent.getBooleanExtra(TEM_LOCALIZACAO, false);
            if (hasLocalizacao) {
                pegaUltimaLocalizacaoGPS();
            } else {
                enviarEvento();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
        return Service.START_STICKY;
    }

    /**
     * Packet with 0.0 for both coordinates and posicaoValida false; the system id comes from the
     * stored session.
     */
    private PacoteEvento criarEventoSemLocalizacao() {
        Double latitude = 0.0;
        Boolean tem_localizacao = false;
        String idSistema = String.valueOf(new PreferencesRepository(this).getSistema().getId());
        PacoteEvento evento = new PacoteEvento(tipoEvento, latitude, latitude, tem_localizacao, idSistema);
        return evento;
    }

    private void enviarEvento() {
        PacoteEvento evento = criarEventoSemLocalizacao();
        sendEvento(evento);
        Log.e("posicao", "Sem Localizacao");
    }

    /**
     * Any exception here, such as getLastLocation delivering a null Location when none is cached,
     * falls back to sending without a position.
     */
    private void enviarEvento(Location location) {
        try {
            Double latitude = location.getLatitude();
            Double longitude = location.getLongitude();
            Log.e("posicao", "latitude:" + latitude + " longitude:" + longitude);
            String idSistema = String.valueOf(new PreferencesRepository(this).getSistema().getId());
            PacoteEvento evento = new PacoteEvento(tipoEvento, latitude, longitude, true, idSistema);
            sendEvento(evento);
        } catch (Exception e) {
            enviarEvento();
        }
    }

    /**
     * Uses the fused provider's cached last location without asking for a fresh fix; success and
     * failure both lead to a send, so the event goes out even with no position.
     */
    private void pegaUltimaLocalizacaoGPS() {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(location -> {
                    enviarEvento(location);
                })
                .addOnFailureListener(e -> {
                    enviarEvento();
                });
    }

    /**
     * Posts the refresh request with the stored refresh token. On success newToken parses and
     * saves the response, the token and expiry fields are read again from preferences, and the
     * same packet is passed back to sendEvento. On failure the user sees the not-sent toast and
     * the service stops.
     */
    public void resolveToken(PacoteEvento evento) {
        String refreshToken = gerenciadorDados.getData(getBaseContext(), "TOKEN_REFRESH_TOKEN");
        Request request = refresh.refresh(refreshToken);
        executeRequest.executarRequest(request, (sucesso, resposta, codigo) ->
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (sucesso) {
                        gerenciadorDados.newToken(getBaseContext(), resposta);
                        token = gerenciadorDados.getData(getBaseContext(), "TOKEN_ACCESS_TOKEN");
                        data = gerenciadorDados.getData(getBaseContext(), "TOKEN_EXPIRE_IN");
                        sendEvento(evento);
                    } else {
                        Toast.makeText(getBaseContext(), traduzir.traduzir("evento_nao_enviado", idioma), Toast.LENGTH_LONG).show();
                        stopSelf();
                    }
                }));
    }

    /**
     * Three checks in order: connectivity, a stored token other than the text "null", and an
     * expiry still in the future per validarToken. When connectivity fails nothing more happens
     * here, since hasInternet has already queued its toast and stopSelf. With all three passing
     * the event is posted, and the reply handler shows a sent or not-sent toast and stops the
     * service on both outcomes.
     */
    public void sendEvento(PacoteEvento evento) {

        if (hasInternet()) {
            // getData returns the literal "null" for a missing key, so this is the missing-token
            // test.
            if (!token.equals("null")) {
                if (analiseDates.validarToken(data)) {
                    Request request = new PostEvento().postEvento(evento, token);
                    executeRequest.executarRequest(request, (sucesso, resposta, codigo) ->
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (sucesso) {
                                    Log.e(LOG_TAG, "Evento enviado");
                                    Toast.makeText(getBaseContext(), traduzir.traduzir("evento_enviado", idioma), Toast.LENGTH_LONG).show();

                                } else {
                                    Log.e(LOG_TAG, "Evento não enviado");
                                    Toast.makeText(getBaseContext(), traduzir.traduzir("evento_nao_enviado", idioma), Toast.LENGTH_LONG).show();
                                }
                                stopSelf();
                            }));
                } else {
                    resolveToken(evento);
                }
            } else {
                new Handler(Looper.getMainLooper()).post(() -> {
                    toast.show(getBaseContext(), traduzir.traduzir("sem_token", idioma));
                    stopSelf();
                });
            }
        }
    }

    /**
     * Shows the no-internet toast on the main thread, and stops the service, as a side effect
     * before returning false.
     */
    public boolean hasInternet() {
        if (connectionNetwork.check(getBaseContext())) {
            return true;
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                toast.show(getBaseContext(), traduzir.traduzir("sem_internet", idioma));
                stopSelf();
            });
            return false;
        }
    }

    public EventsServiceWidget() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
