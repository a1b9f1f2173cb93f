/*
 * Lets the user choose which scene a newly placed shortcut widget will run. On creation it reads
 * the stored access token and its expiry, refreshes the token first if it has expired, then
 * fetches the scene list, parses it into the shared items list and shows it in a RecyclerView.
 * Network callbacks pass UI work back through runOnUiThread. Tapping a scene stores its id,
 * description, color and icon under the widget id, returns RESULT_OK with that id and asks
 * AtalhosAppWidget to draw the widget. If there is no network, no token or no widget id, the
 * activity finishes and the result stays RESULT_CANCELED.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.atalhos;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.widgetandroid.atalhos.model.ModelCenas;
import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.CallRequests;
import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.ItemClickListener;
import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.ListItem;
import br.com.quanono.fullarm.mobile.widgetandroid.requests.ExecuteRequest;
import br.com.quanono.fullarm.mobile.widgetandroid.requests.GetCenas;
import br.com.quanono.fullarm.mobile.widgetandroid.requests.RefreshToken;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.Alert;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.AnaliseDates;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.ConnectionNetwork;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.GerenciadorDados;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.ToastDefault;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.Tradutor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The configuration screen for the {@link AtalhosAppWidget AtalhosAppWidget} AppWidget.
 */
public class AtalhoWidgetConfigureActivity extends Activity {

    ConnectionNetwork connectionNetwork = new ConnectionNetwork();
    ToastDefault toast = new ToastDefault();
    Tradutor traduzir = new Tradutor(this);
    Alert alert = new Alert(this);
    GerenciadorDados gerenciadorDados = new GerenciadorDados();
    RefreshToken refresh = new RefreshToken();
    AnaliseDates analiseDates = new AnaliseDates();
    ExecuteRequest executeRequest = new ExecuteRequest();

    /** VARIAVEIS NECESSARIAS PARA RECYCLER VIEW **/

        ArrayList<ListItem> items = new ArrayList<>();
        /**
         * The adapter is built only when items is non-empty, and it shares the same items list, so
         * a position reported by a click indexes directly into items.
         */
        WidgetAtalhoAdapter adapterCenarios;

    /** FIM VARIAVEIS NECESSARIAS PARA RECYCLER VIEW **/

    ProgressBar progressLista;

    /**
     * The token is read once in setupView to check that one exists; getWidgets reads storage again
     * instead of using this field.
     */
    String token;
    String message;
    String TAG = "AtalhoWidgetConfigureActivity";
    /**
     * Holds the stored expiry string that validarToken uses to decide between fetching right away
     * and refreshing first.
     */
    String data;
    RecyclerView recyclerView;
    /**
     * Starts as the invalid id, so a launch intent without EXTRA_APPWIDGET_ID is caught by the
     * check in onCreate.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.full_arm_app_widget_configure);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setupView();

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing extra returns the default passed here, INVALID_APPWIDGET_ID, which the
            // check below then catches.
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

    }


    /** Funcao principal **/

    public void setupView(){
        // Stored values come back as strings, and a token stored as the text "null" is treated
        // below as having no token.
        token = gerenciadorDados.getData(getBaseContext(),"TOKEN_ACCESS_TOKEN");
        data = gerenciadorDados.getData(getBaseContext(),"TOKEN_EXPIRE_IN");

        /** PROGRESSBAR **/
            progressLista = findViewById(R.id.simpleProgressBar);
            // The spinner stays visible until buildReclerView hides it or the scene fetch fails.
            progressLista.setVisibility(View.VISIBLE);
        /** FIM PROGRESSBAR **/

        if(connectionNetwork.check(getBaseContext())){
            if(!token.equals("null")){
                if(analiseDates.validarToken(data)){
                    getWidgets();
                }else{
                    resolveToken();
                }
            }else{
                message = traduzir.traduzir("sem_token",gerenciadorDados.getData(getBaseContext(),"USER_IDIOMA"));
                toast.show(getBaseContext(),message);
                finish();
            }
        }else{
            message = traduzir.traduzir("sem_internet",gerenciadorDados.getData(getBaseContext(),"USER_IDIOMA"));
            toast.show(getBaseContext(),message);
            finish();
        }

    }

    /** Funcao caso nao esteja válido **/

    public void resolveToken(){

        // The refresh token is kept under its own key and is sent only to obtain a new access
        // token.
        String refreshToken = gerenciadorDados.getData(getBaseContext(),"TOKEN_REFRESH_TOKEN");

        executeRequest.executarRequest(refresh.refresh(refreshToken), new CallRequests() {
            @Override
            public void onSucess(boolean executado, String retorno, int statusCode) {
                if(executado){

                    // newToken stores the refresh response before getWidgets runs, and getWidgets
                    // reads the access token back from storage. Swapping these two lines would
                    // send the expired token.
                    gerenciadorDados.newToken(getBaseContext(),retorno);
                    getWidgets();

                }else{
                    // On a failed refresh, a translated failure alert is shown and no scene
                    // request is made.
                    alert.showAlert(traduzir.traduzir("falha_buscar_cenarios"
                    ,gerenciadorDados.getData(getBaseContext(),"USER_IDIOMA")));
                }
            }
        });

    }

    /** Busca Widgets **/

    public void getWidgets(){

        GetCenas getCenas = new GetCenas();

        // Read from storage, so a token just saved by resolveToken is used.
        executeRequest.executarRequest(getCenas.getCenas(gerenciadorDados.getData(getBaseContext(),"TOKEN_ACCESS_TOKEN")), new CallRequests() {
            @Override
            public void onSucess(boolean executado,String retorno, int statusCode) {
                if(executado){
                    // mountTemplate switches to the UI thread by itself, so parsing runs on
                    // whatever thread delivers this callback.
                    populateArrays(retorno);
                    mountTemplate();

                }else{
                    // On failure, the spinner is hidden and the alert is shown on the UI thread,
                    // because view changes cannot run on the callback's thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressLista.setVisibility(View.GONE);
                            alert.showAlert(traduzir.traduzir("falha_buscar_cenarios"
                                    ,gerenciadorDados.getData(getBaseContext(),"USER_IDIOMA")));
                        }
                    });
                }
            }
        });


    }


    /** Funcao para popular ArrayList **/

    public void populateArrays(String retorno){

        // Expects a JSON array. An element with a "header" key becomes a HeaderAtalho titled with
        // its "mensagem" value; any other element becomes a ModelCenas only when "ativo" is true.
        // For example, [{header, mensagem:"Sala"}, {ativo:true,...}, {ativo:false,...}] adds two
        // items: the header and one scene.
        try{
            JSONArray arr = new JSONArray(retorno);
            // Items are appended to the existing list and never cleared, so each call adds to what
            // earlier calls stored.
            for (int i = 0; i<arr.length(); i++){
                JSONObject obj = arr.getJSONObject(i);
                if(obj.has("header")){
                    String cabecalho = obj.getString("mensagem");
                    items.add(new HeaderAtalho(cabecalho));
                }else{
                    Boolean ativo = obj.getBoolean("ativo");
                    if(ativo){
                        String id = obj.getString("id");
                        String descricao = obj.getString("descricao");
                        String cor = obj.getString("cor");
                        String icone = obj.getString("icone");
                        items.add(new ModelCenas(id, descricao, cor, icone));
                    }
                }
            }
        }catch(Exception ex){
            // Any JSON error is logged and ends the loop, and items added before the failing
            // element stay in the list.
            Log.e(TAG, ""+ex);
        }

    }

    /** Funcao para montar a recycler view **/

    public void mountTemplate(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the list is empty, a translated "sem_cenarios" alert is shown and the
                // RecyclerView is never set up.
                if(items.isEmpty()){
                    message = traduzir.traduzir("sem_cenarios"
                    ,gerenciadorDados.getData(getBaseContext(),"USER_IDIOMA"));
                    alert.showAlert(message);
                }else{
                    buildReclerView();
                }
            }
        });
    }

    /** Funcao para montar recycler view **/

    public void buildReclerView() {
        progressLista.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.rvItems);
        // This tells RecyclerView that its own size does not change when the adapter's content
        // changes.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        adapterCenarios = new WidgetAtalhoAdapter(getBaseContext(), items);
        recyclerView.setAdapter(adapterCenarios);

        adapterCenarios.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The position indexes items directly, and the cast expects the tapped row to be a
                // scene entry.
                String id = ((ModelCenas) items.get(position)).getIdCena();
                String descricao = ((ModelCenas) items.get(position)).getDescricaoCena();
                String cor = ((ModelCenas) items.get(position)).getCorCena();
                String icone = ((ModelCenas) items.get(position)).getIconeCena();

                // The data must be saved before updateAppWidget below, because configurarWidget
                // loads the description, color and icon back from storage by widget id.
                gerenciadorDados.salvarDados(getBaseContext(), mAppWidgetId ,id ,descricao ,cor, icone, false);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());

                Intent intent = new Intent();
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);

                // Returning RESULT_OK with the widget id replaces the RESULT_CANCELED set in
                // onCreate and tells the host to keep the widget.
                setResult(RESULT_OK, intent);

                // This draws the widget immediately with the scene just saved, then the activity
                // finishes.
                AtalhosAppWidget.updateAppWidget(getBaseContext(), appWidgetManager, mAppWidgetId);
                finish();
            }
        });

    }

}
