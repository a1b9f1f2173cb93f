/*
 * Configuration screen shown when a help-request widget is placed. It lists the event types the
 * server enables for the user and saves the one picked for this widget. onCreate marks the result
 * as cancelled, then setupView checks the network and token. It either requests the enabled events
 * (getPermissions) or first refreshes the token (resolveToken). A successful response fills items
 * and builds the list. A tap stores the chosen type under mAppWidgetId, returns RESULT_OK, redraws
 * the widget and closes. Request callbacks post their UI work with runOnUiThread.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.widgetandroid.atalhos.HeaderAtalho;
import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.CallRequests;
import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.ItemClickListener;
import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.ListItem;
import br.com.quanono.fullarm.mobile.widgetandroid.requests.ExecuteRequest;
import br.com.quanono.fullarm.mobile.widgetandroid.requests.GetPermissionWidget;
import br.com.quanono.fullarm.mobile.widgetandroid.requests.RefreshToken;
import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.model.ModelEvento;
import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.model.Permissions;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.Alert;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.AnaliseDates;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.ConnectionNetwork;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.GerenciadorDados;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.ToastDefault;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.Tradutor;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The configuration screen for the {@link SolicitacoesAppWidget SolicitacoesAppWidget} AppWidget.
 */
public class SolicitacoesAppWidgetConfigureActivity extends Activity {
    /**
     * Adapter over items; it is created only after the enabled events arrive.
     */
    AdapterEventos adapterCenarios;
    Tradutor traduzir;
    String idioma;
    String token;
    String data;
    String message;

    RecyclerView recyclerView;

    ConnectionNetwork connectionNetwork = new ConnectionNetwork();
    GerenciadorDados gerenciadorDados = new GerenciadorDados();
    RefreshToken refresh = new RefreshToken();
    AnaliseDates analiseDates = new AnaliseDates();
    ExecuteRequest executeRequest = new ExecuteRequest();
    ToastDefault toast = new ToastDefault();
    Alert alert = new Alert(this);

    /**
     * Widget being configured. It stays INVALID_APPWIDGET_ID when the launching intent lacks one,
     * and then onCreate finishes.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Shared between the request callback that fills it and the adapter and click handler that
     * read it by position.
     */
    ArrayList<ListItem> items = new ArrayList<>();


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set before anything else so that leaving the screen in any way cancels the widget
        // placement; only a tap replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.solicitacoes_app_widget_configure);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        traduzir = new Tradutor(this);
        idioma = gerenciadorDados.getData(getBaseContext(), "USER_IDIOMA");

        setupView();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

    }

    public void setupView() {

        token = gerenciadorDados.getData(getBaseContext(), "TOKEN_ACCESS_TOKEN");
        data = gerenciadorDados.getData(getBaseContext(), "TOKEN_EXPIRE_IN");

        if (connectionNetwork.check(getBaseContext())) {
            // A token stored as the text "null" counts as absent, and the screen closes with a
            // message.
            if (!token.equals("null")) {
                // A token that validarToken accepts for its stored expiry goes straight to the
                // request; otherwise it is refreshed first.
                if (analiseDates.validarToken(data)) {
                    getPermissions();
                } else {
                    resolveToken();
                }
            } else {
                message = traduzir.traduzir("sem_token", idioma);
                toast.show(getBaseContext(), message);
                finish();
            }
        } else {
            message = traduzir.traduzir("sem_internet", idioma);
            toast.show(getBaseContext(), message);
            finish();
        }
    }

    public void getPermissions() {

        GetPermissionWidget eventInfo = new GetPermissionWidget();
        // Read from storage, so a token just saved by resolveToken is used.
        executeRequest.executarRequest(eventInfo.getPermission(gerenciadorDados.getData(getBaseContext(), "TOKEN_ACCESS_TOKEN")), new CallRequests() {

            @Override
            public void onSucess(boolean sucess, String resposta, int code) {
                if (sucess) {

                    Gson gson = new Gson();
                    // The response JSON maps onto the Permissions flags; each active flag adds one
                    // event row.
                    Permissions permissions = gson.fromJson(resposta, Permissions.class);

                    // The header comes first, followed by emergency (5), fire (3), panic (1) and
                    // assisted entry (6) in that order. Rows appear in the list in the same order.
                    items.add(new HeaderAtalho(traduzir.traduzir("solicitacao_de_ajuda", idioma)));

                    if (permissions.emergencia_ativo) {
                        items.add(new ModelEvento("5", traduzir.traduzir("evento_emergencia", idioma), "light", "ic_emergencia"));
                    }
                    if (permissions.incendio_ativo) {
                        items.add(new ModelEvento("3", traduzir.traduzir("evento_incendio", idioma), "light", "ic_incendio"));

                    }
                    if (permissions.panico_ativo) {
                        items.add(new ModelEvento("1", traduzir.traduzir("evento_panico", idioma), "light", "ic_panic"));
                    }

                    if (permissions.entrada_assistida_ativo) {
                        items.add(new ModelEvento("6", traduzir.traduzir("evento_entrada_assistida", idioma), "light", "ic_e_s_assitida"));
                    }

                    if (items.isEmpty()) {
                        Log.e("Mano", "o role ta vazio");
                    } else
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                buildReclerView();
                            }
                        });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alert.showAlert(traduzir.traduzir("falha_buscar_eventos", idioma));
                        }
                    });
                }
            }
        });
    }

    public void resolveToken() {

        // This local token is the refresh token and shadows the access-token field.
        String token = gerenciadorDados.getData(getBaseContext(), "TOKEN_REFRESH_TOKEN");

        executeRequest.executarRequest(refresh.refresh(token), new CallRequests() {
            @Override
            public void onSucess(boolean sucess, String resposta, int code) {
                if (sucess) {
                    // The response is saved first because getPermissions reads the access token
                    // back from storage.
                    gerenciadorDados.newToken(SolicitacoesAppWidgetConfigureActivity.this.getBaseContext(), resposta);
                    getPermissions();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alert.showAlert(traduzir.traduzir("falha_buscar_eventos", idioma));
                        }
                    });
                }
            }
        });
    }

    public void buildReclerView() {
        recyclerView = findViewById(R.id.solicitacoes);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        adapterCenarios = new AdapterEventos(getBaseContext(), items);
        recyclerView.setAdapter(adapterCenarios);

        // Positions map straight into items, so the rows must match the list order built in
        // getPermissions.
        adapterCenarios.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                String tipoEvento = ((ModelEvento) items.get(position)).getTipoEvento();
                String iconeEvento = ((ModelEvento) items.get(position)).getIconeEvento();

                String idioma = "";
                // idioma here holds a translation key saved as the widget description, which
                // configurarWidget translates later. For example, type "3" saves
                // "evento_incendio". A type with no case saves an empty key.
                switch (tipoEvento) {
                    case "1":
                        idioma = "evento_panico";
                        break;

                    case "3":
                        idioma = "evento_incendio";
                        break;

                    case "5":
                        idioma = "evento_emergencia";
                        break;

                    case "6":
                        idioma = "evento_entrada_assistida";
                        break;

                    case "7":
                        idioma = "ronda_demanda";
                        break;

                    case "8":
                        idioma = "ronda_acompanhamento";
                        break;
                }

                // Saving has to come before updateAppWidget, because configurarWidget reads these
                // stored values to draw the widget.
                gerenciadorDados.salvarDados(getBaseContext(), mAppWidgetId, tipoEvento, idioma, "light", iconeEvento, false);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());

                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                // Returning the widget id with RESULT_OK tells the launcher the configuration
                // succeeded and the widget can stay.
                setResult(RESULT_OK, resultValue);

                SolicitacoesAppWidget.updateAppWidget(getBaseContext(), appWidgetManager, mAppWidgetId);

                finish();
            }
        });
    }
}
