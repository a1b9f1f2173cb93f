/*
 * Draws each home-screen help-request widget from its stored settings and cleans that storage up
 * when a widget is removed. configurarWidget reads the widget's id, description and the user
 * language through GerenciadorDados, then picks an icon for the event id. It shows the translated
 * description only when the widget is wide enough. It then wires a tap to the activity chosen by
 * classeIdeal. onUpdate and onAppWidgetOptionsChanged both go through configurarWidget. onReceive
 * can also start EventsServiceWidget directly for a CLICK_EVENT broadcast.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.services.EventsServiceWidget;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.GerenciadorDados;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.Tradutor;

/**
 * Implementation of the help requests widget
 */

public class SolicitacoesAppWidget extends AppWidgetProvider {
    /**
     * Broadcast action handled in onReceive to start the event service without opening an
     * activity.
     */
    public static final String CLICK_EVENT = "eventClick";
    static GerenciadorDados gerenciadorDados = new GerenciadorDados();


    /**
     * Always draws the icon-only form; onAppWidgetOptionsChanged chooses the labelled form by
     * width.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        configurarWidget(context, appWidgetManager, appWidgetId, false);
    }

    /**
     * semImage true shows the text label beside the icon; false hides the label.
     */
    private static void configurarWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean semImage) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.solicitacoes_app_widget);

        String descricao = gerenciadorDados.carregarDados(context, appWidgetId, "descricao");
        String idioma = gerenciadorDados.getData(context, "USER_IDIOMA");
        gerenciadorDados.carregarDados(context, appWidgetId, "icone");
        String tipoEventoTexto = gerenciadorDados.carregarDados(context, appWidgetId, "id");

        int image = R.drawable.ic_boia_salva_vidas;

        Tradutor tradutor = new Tradutor(context);
        descricao = tradutor.traduzir(descricao, idioma);

        // The stored description "ic_error" marks an invalid widget and is replaced with the
        // translated invalid-widget message.
        if (descricao.equals("ic_error")) {
            descricao = tradutor.traduzir("widget_invalido", gerenciadorDados.getData(context, "USER_IDIOMA"));
        }

        // Ids 1, 3, 5 and 6 each get their own icon; any other id keeps the lifebuoy default set
        // above.
        switch (tipoEventoTexto) {
            case "1":
                image = R.drawable.ic_boia_salva_vidas;
                break;

            case "3":
                image = R.drawable.ic_fogo;
                break;

            case "5":
                image = R.drawable.ic_primeiros_socorros;
                break;

            case "6":
                image = R.drawable.ic_olho;
                break;
        }

        views.setImageViewResource(R.id.exec_evento, image);
        views.setInt(R.id.exec_evento, "setBackgroundResource", R.drawable.ic_item_circle);

        if (semImage) {
            views.setViewVisibility(R.id.evento_text, View.VISIBLE);
            views.setTextViewText(R.id.evento_text, descricao);

        } else {
            views.setViewVisibility(R.id.evento_text, View.GONE);
        }

        // Event id "6" opens EntradaAssistidaDialogActivity; every other id opens
        // RequestPermssionActivity, which reads KEY_ID back.
        Intent intent = new Intent(context, classeIdeal(tipoEventoTexto));
        intent.putExtra("KEY_ID", appWidgetId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The widget id is the request code. PendingIntents that differ only in extras would
        // otherwise be shared, and each widget must keep its own KEY_ID. FLAG_UPDATE_CURRENT
        // refreshes the extras when the widget is redrawn.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.exec_evento, pendingIntent);
        views.setOnClickPendingIntent(R.id.evento_text, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private static Class classeIdeal(String tipoEvento) {
        if (tipoEvento.equals("6")) {
            return EntradaAssistidaDialogActivity.class;
        } else {
            return RequestPermssionActivity.class;
        }
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {

            // Draws the icon-only form first, then redraws by width when options are available, so
            // the last call decides the layout.
            updateAppWidget(context, appWidgetManager, appWidgetId);

            Bundle bundle = appWidgetManager.getAppWidgetOptions(appWidgetId);
            if (bundle != null) {
                onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, bundle);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Removes the stored settings of each deleted widget so its id leaves no stale data.
            gerenciadorDados.deletarDados(context, appWidgetId);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // The width is in dp and is 0 when the option is missing. For example, 110 gives icon only
        // and 180 adds the label.
        int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        if (minWidth > 120) {
            configurarWidget(context, appWidgetManager, appWidgetId, true);
        } else {
            configurarWidget(context, appWidgetManager, appWidgetId, false);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts to onUpdate, onDeleted and the
        // other callbacks before the click handling below.
        super.onReceive(context, intent);

        int appWidgetId = intent.getIntExtra("KEY_ID", -1);
        // Read for every broadcast, but used only for CLICK_EVENT. The stored id must be numeric
        // text for the parseInt below.
        String tipoEvento = gerenciadorDados.carregarDados(context, appWidgetId, "id");

        if (CLICK_EVENT.equals(intent.getAction())) {
            Intent msgIntent = new Intent(context, EventsServiceWidget.class);
            // The event type travels to the service as the int extra it reads.
            msgIntent.putExtra("tipo_evento", Integer.parseInt(tipoEvento));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(msgIntent);
            } else {
                context.startService(msgIntent);
            }
        }
    }
}
