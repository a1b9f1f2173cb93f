/*
 * Draws each shortcut widget from data stored under its widget id and sends taps to
 * ConfirmarActivity. Both update paths end in configurarWidget. It loads the description, color
 * and icon, maps the icon and color to drawables, shows the text label only in the wide form, and
 * attaches a click PendingIntent that carries the widget id. onUpdate first draws the compact
 * form, then redraws from the host's size options when they exist; onDeleted removes the stored
 * data of deleted widgets.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.atalhos;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.ui.modules.atalho.UIAtalhoUtilKt;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.GerenciadorDados;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.Tradutor;

/**
 * Implementation of App Widget functionality.
 */
public class AtalhosAppWidget extends AppWidgetProvider {

    /**
     * A single static instance is shared by provider callbacks and by the static update methods
     * called from other classes.
     */
    static GerenciadorDados gerenciadorDados = new GerenciadorDados();

    /**
     * Always draws the compact form without the label. The configure activity uses this path, and
     * so does the first pass of onUpdate.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        boolean bigSize = false;
        configurarWidget(context,appWidgetManager,appWidgetId, bigSize);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);

            // When options exist, the compact draw above is overwritten, so the final layout
            // follows the widget's current width.
            Bundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
            if (appWidgetOptions != null) {
                onAppWidgetOptionsChanged(context, appWidgetManager,appWidgetId,appWidgetOptions);
            }
        }


    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // When the user deletes the widget, delete the preference associated with it.
        for (int appWidgetId : appWidgetIds) {
            gerenciadorDados.deletarDados(context, appWidgetId);
        }
    }


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // Reads the minimum width in dp; a missing key reads as 0 and gives the compact form. For
        // example, 110 hides the label and 180 shows it.
        int width = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);

        if (width > 120) {
            boolean bigSize = true;
            configurarWidget(context,appWidgetManager,appWidgetId, bigSize);
        } else {
            boolean bigSize = false;
            configurarWidget(context,appWidgetManager,appWidgetId, bigSize);
        }

    }

    private static void configurarWidget(Context context, AppWidgetManager appWidgetManager,
                                 int appWidgetId, boolean bigSize){

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.full_arm_app_widget);

        String descricao = gerenciadorDados.carregarDados(context, appWidgetId,"descricao");
        String cor = gerenciadorDados.carregarDados(context, appWidgetId,"cor");
        String icone = gerenciadorDados.carregarDados(context, appWidgetId,"icone");

        // When the stored description is the marker "ic_error", the widget shows a translated
        // invalid-widget text on a "dark" background instead.
        if(descricao.equals("ic_error")){
            descricao = new Tradutor(context).traduzir("widget_invalido",
                    gerenciadorDados.getData(context,"USER_IDIOMA"));
            cor = "dark";
        }

        views.setImageViewResource(R.id.exec_cena, UIAtalhoUtilKt.getAtalhoDrawableRes(icone));
        views.setInt(R.id.exec_cena,"setBackgroundResource",UIAtalhoUtilKt.getAtalhoBackgroundResWidget(cor));

        if (bigSize) {
            views.setViewVisibility(R.id.cena_text, View.VISIBLE);
            views.setTextViewText(R.id.cena_text, descricao);
        }else{
            views.setViewVisibility(R.id.cena_text, View.GONE);
        }

        // When the user clicks on the widget, we will send an intent to our  ConfirmarActivity 
        Intent intent = new Intent(context, ConfirmarActivity.class);
        // ConfirmarActivity reads this widget id back under KEY_ID, with -1 as the default.
        intent.putExtra("KEY_ID", appWidgetId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Using the widget id as the request code gives each widget its own PendingIntent. Intents
        // that differ only in extras would otherwise match, and FLAG_UPDATE_CURRENT would give
        // every widget the KEY_ID of whichever was drawn last.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                appWidgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The label and the icon share the same intent, so tapping either part opens the
        // confirmation.
        views.setOnClickPendingIntent(R.id.cena_text, pendingIntent);
        views.setOnClickPendingIntent(R.id.exec_cena, pendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
