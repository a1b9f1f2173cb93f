/*
 * Activity that lets the user pick a Sistema and then starts EventsServiceWidget for the event
 * type stored for the launching widget. onCreate exits at once with a toast when there is no
 * network or no stored token. Otherwise configuraListView observes the repository's systems and
 * fills the list, or exits if it delivers null. Picking a row saves that Sistema and reads the
 * stored event id through the KEY_ID extra. It then starts the service, as a foreground service on
 * Android O and later, with TEM_LOCALIZACAO set to false, and closes. If the stored id cannot be
 * parsed, an alert is shown and the list stays open.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.quanono.fullarm.mobile.R;
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository;
import br.com.quanono.fullarm.mobile.api.retrofit.client.UsuarioWebClient;
import br.com.quanono.fullarm.mobile.modelo.Sistema;
import br.com.quanono.fullarm.mobile.repository.UsuarioRepository;
import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.services.EventsServiceWidget;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.Alert;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.ConnectionNetwork;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.GerenciadorDados;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.ToastDefault;
import br.com.quanono.fullarm.mobile.widgetandroid.utils.Tradutor;

import java.util.List;

public class EntradaAssistidaDialogActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Extra names under which the chosen event type and the location flag are handed to
     * EventsServiceWidget.
     */
    private static final String TIPO_EVENTO = "tipo_evento";
    private static final String TEM_LOCALIZACAO = "tem_localizacao";

    private PreferencesRepository preferencesRepository;
    private ListView listView;

    private String idioma;

    private TextView title;
    private ProgressBar progress;

    /**
     * Filled by the repository observer. onItemClick indexes this list by the tapped row, which
     * lines up because the adapter shows this same list in the same order.
     */
    private List<Sistema> sistemas;

    private ToastDefault toast = new ToastDefault();
    /**
     * Constructed with this during field initialization, before onCreate runs.
     */
    private Tradutor traduzir = new Tradutor(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_activity_custom);

        preferencesRepository = new PreferencesRepository(this);

        // The language key used for every translated toast, title and alert on this screen.
        idioma = new GerenciadorDados().getData(getBaseContext(), "USER_IDIOMA");

        listView = findViewById(R.id.dialog_custom_listview);
        title = findViewById(R.id.dialog_custom_title);
        progress = findViewById(R.id.dialog_custom_progressbar);

        if (hasInternet()) {
            // Only the presence of a token is checked here, not whether it is still valid.
            if (preferencesRepository.getToken().getToken() != null) {
                configuraListView();
            } else {
                toast.show(getBaseContext(), traduzir.traduzir("sem_token", idioma));
                finish();
            }
        } else {
            toast.show(getBaseContext(), traduzir.traduzir("sem_internet", idioma));
            finish();
        }
    }

    /**
     * Connectivity is checked once, at creation; a later loss of network is not rechecked by this
     * activity.
     */
    public boolean hasInternet() {
        ConnectionNetwork check = new ConnectionNetwork();

        return check.check(getBaseContext());
    }

    private void configuraListView() {
        // The web client receives the same PreferencesRepository that holds the token checked in
        // onCreate.
        UsuarioRepository repository = new UsuarioRepository(new UsuarioWebClient(preferencesRepository));

        // The result is observed with this activity as lifecycle owner. Each non-null delivery
        // replaces the stored list and sets a new adapter.
        repository.consultaSistemas().observe(this, sistemas -> {
            if (sistemas != null) {
                this.sistemas = sistemas;

                title.setVisibility(View.VISIBLE);
                title.setText(traduzir.traduzir("selecione_sistema", idioma));

                // simple_list_item_1 shows each Sistema through its toString.
                ArrayAdapter adapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_list_item_1,
                        sistemas);

                // The progress bar is hidden only on success; the failure path finishes the
                // activity instead.
                progress.setVisibility(View.GONE);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
            } else {
                toast.show(getBaseContext(), traduzir.traduzir("falha_executar_cenario", idioma));
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is saved first, so it stays stored even if the service start below fails
        // and the alert is shown.
        preferencesRepository.salvaSistema(sistemas.get(position));

        // The value is -1 when the launching intent carries no KEY_ID extra.
        final int key_cena = getIntent().getIntExtra("KEY_ID", -1);

        // Loads the event type stored for that widget id under the key "id"; for example, a stored
        // "5" becomes Integer 5 below.
        String tipoEvento = new GerenciadorDados().carregarDados(this, key_cena, "id");
        Intent intent = new Intent(this, EventsServiceWidget.class);
        try {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric value, which
            // lands in the catch block and shows the alert.
            intent.putExtra(TIPO_EVENTO, Integer.valueOf(tipoEvento));
            intent.putExtra(TEM_LOCALIZACAO, false);
            // Android O and later restrict background service starts, so startForegroundService is
            // used there and startService on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            // The activity finishes only after a successful start; on failure the alert appears
            // and the list remains usable.
            finish();
        } catch (Exception e){
            new Alert(this).showAlert(traduzir.traduzir("message_widget_invalido", idioma));
        }
    }
}
