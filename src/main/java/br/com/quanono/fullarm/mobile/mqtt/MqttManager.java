/*
 * Wraps a Paho Android MQTT client so callers can subscribe at any time and register two handlers
 * for incoming messages. subscribe records each topic with its QoS in topicos, and connectComplete
 * replays that map through inscreveTodos; unsubscribe empties it. The conectando flag blocks a
 * second connect while one is pending. disconnect swaps in a fresh client so that connect can be
 * called again afterwards.
 */
package br.com.quanono.fullarm.mobile.mqtt;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import br.com.quanono.fullarm.mobile.BuildConfig;

/**
 * The one connection to the monitoring broker (BuildConfig.MQTT_URL_BASE). Topics subscribed
 * before the connection completes are kept and subscribed once it does, and again after a
 * reconnection. A message goes by its topic, sistema/{id}/{tipo}/..., to painelArrived for panels
 * and to automacaoArrived for gates, PGMs, Sonoffs and relays.
 */
public class MqttManager {

    private static final String TAG = "MqttManager";

    private final Context context;
    private MqttAndroidClient client;
    /**
     * Maps each topic to its QoS. The LinkedHashMap keeps subscription order, and a repeated topic
     * just takes the new QoS.
     */
    private final Map<String, Integer> topicos = new LinkedHashMap<>();
    private MessageArrived painelArrived;
    private MessageArrived automacaoArrived;
    /**
     * Set by connect and cleared when the attempt succeeds, fails or throws. connectComplete and
     * disconnect also clear it.
     */
    private boolean conectando = false;

    public MqttManager(Context context) {
        this.context = context;
        client = novoCliente();
    }

    private MqttAndroidClient novoCliente() {
        MqttAndroidClient novo = new MqttAndroidClient(context, BuildConfig.MQTT_URL_BASE, MqttClient.generateClientId());
        novo.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // Runs after the first connection and after each automatic reconnection. With a
                // clean session the broker keeps no subscriptions, so every stored topic is
                // subscribed again here.
                conectando = false;
                inscreveTodos();
            }

            @Override
            public void connectionLost(Throwable cause) {
                Log.e(TAG, "connectionLost", cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // The payload is read as text in the platform's default charset.
                entrega(topic, message.toString());
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        return novo;
    }

    public MessageArrived getPainelArrived() {
        return painelArrived;
    }

    public void setPainelArrived(MessageArrived painelArrived) {
        this.painelArrived = painelArrived;
    }

    public MessageArrived getAutomacaoArrived() {
        return automacaoArrived;
    }

    public void setAutomacaoArrived(MessageArrived automacaoArrived) {
        this.automacaoArrived = automacaoArrived;
    }

    public synchronized void connect() {
        // A pending attempt or a live connection makes this call do nothing.
        if (conectando || client.isConnected()) return;
        conectando = true;
        MqttConnectOptions options = new MqttConnectOptions();
        // With automatic reconnect, Paho retries a lost link by itself, and connectComplete then
        // restores the subscriptions.
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        try {
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    conectando = false;
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    conectando = false;
                    Log.e(TAG, "connect", exception);
                }
            });
        } catch (Exception e) {
            // connect can throw before any listener runs, so the flag is reset here as well;
            // otherwise no later connect would try again.
            conectando = false;
            Log.e(TAG, "connect", e);
        }
    }

    public synchronized void disconnect() {
        try {
            client.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "disconnect", e);
        }
        try {
            // The service forgets a disconnected client and then rejects its calls, so the next
            // connect needs a new one
            client.unregisterResources();
        } catch (Exception e) {
            Log.e(TAG, "disconnect", e);
        }
        conectando = false;
        // The topics stay in topicos, so they are subscribed again after the next connect.
        client = novoCliente();
    }

    /**
     * topicos and qos are parallel arrays, and qos must be at least as long as topicos. While
     * disconnected, the topics are only stored and wait for connectComplete.
     */
    public synchronized void subscribe(String[] topicos, int[] qos) {
        for (int i = 0; i < topicos.length; i++) {
            this.topicos.put(topicos[i], qos[i]);
        }
        if (client.isConnected()) inscreve(topicos, qos);
    }

    /** Drops every topic subscribed so far. */
    public synchronized void unsubscribe() {
        String[] todos = topicos.keySet().toArray(new String[0]);
        topicos.clear();
        try {
            // The stored topics are cleared even when the client is offline or the broker call
            // fails.
            if (client.isConnected() && todos.length > 0) client.unsubscribe(todos);
        } catch (Exception e) {
            Log.e(TAG, "unsubscribe", e);
        }
    }

    private synchronized void inscreveTodos() {
        if (topicos.isEmpty()) return;
        String[] todos = topicos.keySet().toArray(new String[0]);
        int[] qos = new int[todos.length];
        // Rebuilds the parallel QoS array in the map's order: {a:0, b:1} gives [a, b] and [0, 1].
        for (int i = 0; i < todos.length; i++) qos[i] = topicos.get(todos[i]);
        inscreve(todos, qos);
    }

    private void inscreve(String[] topicos, int[] qos) {
        try {
            client.subscribe(topicos, qos);
        } catch (Exception e) {
            Log.e(TAG, "subscribe", e);
        }
    }

    private void entrega(String topico, String mensagem) {
        // The handlers get a mutable list of topic levels. For sistema/12/painel/estado, the third
        // level, painel, selects the panel handler.
        List<String> topicos = new ArrayList<>(Arrays.asList(topico.split("/")));
        // A topic with fewer than three levels carries no device type and is dropped.
        if (topicos.size() < 3) return;
        switch (topicos.get(2)) {
            case "painel":
                if (painelArrived != null) painelArrived.arrived(topicos, mensagem);
                break;
            case "portao":
            case "pgm":
            case "sonoff":
            case "rele":
                // Any other type, or a handler that is not set, drops the message silently.
                if (automacaoArrived != null) automacaoArrived.arrived(topicos, mensagem);
                break;
        }
    }
}
