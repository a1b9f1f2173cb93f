/*
 * Runs the scene bound to a tapped widget after the user confirms it in a dialog shown over a
 * transparent window. It reads the widget id from the launch intent and shows an invalid-widget
 * alert when the stored scene id is the "ic_error" marker; otherwise it checks the network and
 * shows the confirmation. Confirming uses the stored access token if its expiry is still valid, or
 * refreshes it first, then sends the scene request. Every outcome, success or failure, is reported
 * by status code with a vibration and a long toast.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.atalhos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.Toast;

import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.CallRequests;
import br.com.quanono.fullarm.mobile.widgetandroid.requests.ExecutarCenario;
import br.com.quanono.fullarm.mobile.widgetandroid.requests.ExecuteRequest;
import br.com.quanono.fullarm.mobile.widgetandroid.requests.RefreshToken;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.Alert;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.AnaliseDates;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.ConnectionNetwork;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.GerenciadorDados;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.ResolveMessageStatusCode;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.ToastDefault;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.Tradutor;

public class ConfirmarActivity extends Activity {

    /**
     * Set to -1 when the intent has no KEY_ID, and used as the key for every carregarDados lookup.
     */
    int widgetId;
    String message;
    ResolveMessageStatusCode resolveMessageStatusCode = new ResolveMessageStatusCode();
    ConnectionNetwork connectionNetwork = new ConnectionNetwork();
    ToastDefault toastDefault = new ToastDefault();
    GerenciadorDados gerenciadorDados = new GerenciadorDados();
    RefreshToken refresh = new RefreshToken();
    AnaliseDates analiseDates = new AnaliseDates();
    ExecuteRequest executeRequest = new ExecuteRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empty);
        // The transparent window background means only the dialog or alert is seen over the home
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Intent intent = getIntent();
        widgetId = intent.getIntExtra("KEY_ID", -1);

        // The scene id is read here only to choose the path; executar reads it again from storage
        // when it sends the request.
        String id = new GerenciadorDados().carregarDados(this, widgetId,"id");

        if(id.equals("ic_error")){
            userDesvinculado();
        }else{
            continuaEvento();
        }

    }

    private void continuaEvento(){
        // Without network, a translated toast is shown and the activity finishes before any dialog
        // appears.
        if(connectionNetwork.check(getBaseContext())){
            displayDialog();
        }else{
            toastDefault.show(getBaseContext(),
                    new Tradutor(this).traduzir("sem_internet",
                            gerenciadorDados.getData(getBaseContext(),"USER_IDIOMA")));
            finish();
        }

        // This runs in both branches, after the dialog is shown or finish is requested, and lets
        // the window extend past the screen bounds on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void displayDialog(){

        String descricao = gerenciadorDados.carregarDados(getBaseContext(), widgetId, "descricao");

        Context contextThemeWrapper;

        // Uses the Material light dialog theme on Lollipop and later, and Holo on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contextThemeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Material_Light_Dialog);
        } else {
            contextThemeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo);
        }

        Tradutor tradutor = new Tradutor(this);

        // The message is the translated prompt followed directly by the description and "?". A
        // prompt P and description D give "PD?", with no space added, so any spacing must come
        // from the translation.
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(getString(R.string.app_name))
                .setMessage(tradutor.traduzir("message_confirmacao",
                        gerenciadorDados.getData(getBaseContext(),"USER_IDIOMA")) + descricao + "?"
                )
                .setPositiveButton(tradutor.traduzir("confirmar",
                        gerenciadorDados.getData(getBaseContext(),"USER_IDIOMA")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The expiry is checked when the user taps confirm, not when the activity
                        // opened.
                        String dataToken = gerenciadorDados.getData(getBaseContext(),"TOKEN_EXPIRE_IN");
                        if(analiseDates.validarToken(dataToken)){
                            executar();
                        }else{
                            resolveToken();
                        }
                        // The request is only started here; the dismiss and finish run without
                        // waiting for it, and its callback shows the result toast later.
                        dialog.dismiss();
                        finish();

                    }
                })
                .setNegativeButton(tradutor.traduzir("cancelar",
                        gerenciadorDados.getData(getBaseContext(),"USER_IDIOMA")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });

        // Any dismissal, including back or a tap outside the dialog, finishes the activity so the
        // transparent window does not stay open.
        builder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

    }

    /** Funcao caso nao esteja válido **/

    public void resolveToken(){

        String refreshToken = gerenciadorDados.getData(getApplicationContext(),"TOKEN_REFRESH_TOKEN");

        executeRequest.executarRequest(refresh.refresh(refreshToken), new CallRequests() {
            @Override
            public void onSucess(boolean executado, String retorno, int statusCode) {
                if(executado){
                    // The new token must be stored before executar, because executar reads the
                    // access token from storage, not from this response.
                    gerenciadorDados.newToken(getBaseContext(),retorno);
                    executar();
                }else{
                    // A failed refresh reports the refresh response's status code through the same
                    // vibration and toast used for execution results.
                    showInfo(statusCode);
                }
            }
        });

    }

    /** Execucao do request **/

    public void executar(){

        String token = gerenciadorDados.getData(getBaseContext(),"TOKEN_ACCESS_TOKEN");
        String id = gerenciadorDados.carregarDados(getBaseContext(), widgetId, "id");

        ExecutarCenario executarCenario = new ExecutarCenario();

        executeRequest.executarRequest(executarCenario.execCena(token,id), new CallRequests() {
            @Override
            public void onSucess(boolean executado, String retorno, int statusCode) {
                // Every outcome is reported by its status code alone, and the executado flag is
                // not checked.
                showInfo(statusCode);
            }
        });

    }

    /** Funcao para mostrar dados **/

    public void showInfo(int statusCode){
        // The toast and vibration are posted to the UI thread because this is called from request
        // callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vibrarDevice();
                // resolveExecucao turns the status code into the message text; this method only
                // shows it.
                message = resolveMessageStatusCode.resolveExecucao(getBaseContext(), statusCode);
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shown instead of the confirmation dialog when the stored scene id is the "ic_error" marker,
     * and nothing is requested from the network.
     */
    public void userDesvinculado(){
        Alert a = new Alert(this);
        String message = new Tradutor(this).traduzir("message_widget_invalido",
                gerenciadorDados.getData(getBaseContext(),"USER_IDIOMA"));
        a.showAlert(message);
    }

    /** FUNCAO PARA VIBRAR O DEVICE **/

        public void vibrarDevice(){
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 500 ms before each result toast.
            vibrator.vibrate(500);
        }

    /** FIM FUNCAO PARA VIBRAR O DEVICE **/

}
