/*
 * Wraps a Paho MqttAndroidClient for a single chat conversation: the Builder collects origem,
 * descricaoOrigem, idConversa and indice, and init derives the subscription topic and registers a
 * callback that passes incoming payloads through recebeMensagem to the listener set with
 * setOnMessageArrived. conectar must run before anything is received, because subscription happens
 * only in its success callback, after the offline buffer is configured. Outgoing text and image
 * messages are serialized to JSON and published to one fixed topic, separate from the
 * per-conversation topic this client reads from. The client id is kept in shared preferences so
 * the same id is reused across instances.
 */
package br.com.quanono.fullarm.mobile.mqtt.client

import android.content.Context
import android.util.Log
import br.com.quanono.fullarm.mobile.BuildConfig
import br.com.quanono.fullarm.mobile.modelo.chat.Envio
import br.com.quanono.fullarm.mobile.modelo.chat.Extras
import br.com.quanono.fullarm.mobile.modelo.chat.Mensagem
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.UUID
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject

/**
 * Every outgoing message goes to this one topic whatever the conversation; the conversation is
 * identified only inside the payload by id_conversa and indice.
 */
private const val TOPIC_PUBLISH = "/mensagens/ftalk"

private const val MQTT_URL_BASE = BuildConfig.MQTT_CHAT_URL

private const val USERNAME = "YOUR_MQTT_USERNAME"

private const val PASSWORD = "YOUR_MQTT_PASSWORD"

/**
 * Used both as the SharedPreferences file name and as the key inside that file.
 */
private const val PREF_UNIQUE_ID = "CHAT_UNIQUE_ID"

class ChatMqttClient(builder: Builder) {
    private var origem: Int
    private var descricaoOrigem: String
    private var idConversa: String
    private var indice: Int

    private val client: MqttAndroidClient
    /**
     * Assigned once in init and read by subscribe after each successful connect.
     */
    private var topico = ""
    /**
     * Stays null until setOnMessageArrived is called; while null, arriving messages are dropped
     * without being parsed.
     */
    private var messageArrived: ((Mensagem) -> Unit)? = null

    class Builder(val context: Context) {

        var origem = 0
            private set
        var descricaoOrigem = ""
            private set
        var idConversa = ""
            private set
        var indice = 0
            private set

        fun origem(origem: Int) = apply { this.origem = origem }

        fun descricaoOrigem(descricaoOrigem: String) = apply { this.descricaoOrigem = descricaoOrigem }

        fun idConversa(idConversa: String) = apply { this.idConversa = idConversa }

        /**
         * A null argument leaves the current value (0 by default) instead of overwriting it.
         */
        fun indice(indice: Int?) = apply { indice?.run { this@Builder.indice = this } }

        fun build() = ChatMqttClient(this)
    }


    init {
        origem = builder.origem
        descricaoOrigem = builder.descricaoOrigem
        idConversa = builder.idConversa
        indice = builder.indice

        // Example: indice 2 and idConversa "abc" give /conversas/ftalk/fullarm/2/abc.
        topico = "/conversas/ftalk/fullarm/$indice/$idConversa"
        // The client id comes from id(), so together with clean session off in conectar the broker
        // can keep this client's subscription and queued messages between connections.
        client = MqttAndroidClient(builder.context, MQTT_URL_BASE, id(builder.context))
        client.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(b: Boolean, s: String) {}

            override fun connectionLost(throwable: Throwable?) {
                Log.e("status mqttChat", "connectionLost ${throwable?.run { printStackTrace() }}")
            }

            override fun messageArrived(topic: String, mqttMessage: MqttMessage) {
                recebeMensagem(mqttMessage)
            }

            override fun deliveryComplete(iMqttDeliveryToken: IMqttDeliveryToken?) {}
        })
    }

    private fun recebeMensagem(mqttMessage: MqttMessage) {
        messageArrived?.apply {
            // The payload must be a JSON object; anything else makes JSONObject throw inside the
            // Paho callback.
            val json = JSONObject(mqttMessage.toString())
            val mensagem = Mensagem()
            mensagem.texto = json.optString("texto")
            // The opt getters return defaults for missing keys, so absent fields never throw.
            mensagem.id_origem = json.optInt("id_origem", 0)
            // The incoming key is tipo_mensagem but it is stored in Mensagem.tipo.
            mensagem.tipo = json.optInt("tipo_mensagem", 0)
            mensagem.timestamp_gerado = json.optInt("timestamp_gerado", 0)
            mensagem.timestamp_servidor = json.optInt("timestamp_servidor", 0)

            // Inside this apply, this is the nested JSONObject; when dado_extra is absent or not
            // an object, mensagem.dado_extra keeps whatever Mensagem() set.
            json.optJSONObject("dado_extra").apply {
                if (this != null) {
                    val extras = Extras()
                    extras.nome_arquivo = optString("nome_arquivo")
                    extras.mime_arquivo = optString("mime_arquivo")
                    extras.local = optString("local")
                    //o base64 não é lido da mensagem recebida
                    mensagem.dado_extra = extras
                }
            }
            // invoke is called on the listener lambda, the receiver of the outer apply, on the
            // thread Paho uses for messageArrived.
            invoke(mensagem)
        }
    }

    fun setOnMessageArrived(messageArrived: ((Mensagem) -> Unit)) {
        this.messageArrived = messageArrived
    }

    /**
     * Define o formato para mensagens de texto
     */
    fun enviarMensagem(mensagem: String) {
        // Built by hand with Gson's JsonObject instead of newMqttMessage, so dado_extra is written
        // as JSON null and tipo_mensagem is fixed at 3 for text.
        val json = JsonObject()
        json.addProperty("id_origem", origem)
        json.addProperty("descricao_origem", descricaoOrigem)
        json.addProperty("id_conversa", idConversa)
        json.addProperty("texto", mensagem)
        json.add("dado_extra", null)
        json.addProperty("indice", indice)
        json.addProperty("plataforma", "fullarm")
        json.addProperty("tipo_mensagem", 3)
        // Unix time in seconds, added as a Long.
        json.addProperty("timestamp_gerado", System.currentTimeMillis() / 1000)
        try {
            // The MqttMessage keeps its default QoS and retain flag; any exception from publish,
            // such as a full offline buffer, is caught and only printed.
            val token = client.publish(TOPIC_PUBLISH, MqttMessage(json.toString().toByteArray()))
            token.actionCallback
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Define o formato para mensagens de imagem
     */
    fun enviarImagem(extras: Extras) {
        // Blanks base64 on the caller's own Extras object, so the image data never travels in the
        // payload and the caller sees the change afterwards.
        extras.base64 = ""
        try {
            val messageToken = client.publish(TOPIC_PUBLISH, newMqttMessage(extras = extras))
            messageToken.actionCallback
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun newMqttMessage(texto: String = "", extras: Extras? = null): MqttMessage {
        val envio = Envio()
        envio.dado_extra = extras
        envio.texto = texto
        // Only image/jpeg maps to type 1; any other mime type, a null mime or a null extras gives
        // 8.
        envio.tipo_mensagem = if (extras?.mime_arquivo == "image/jpeg") 1 else 8
        envio.id_origem = origem
        envio.descricao_origem = descricaoOrigem
        envio.id_conversa = idConversa
        envio.indice = indice
        // Seconds since epoch narrowed to Int, unlike the Long sent by enviarMensagem.
        envio.timestamp_gerado = (System.currentTimeMillis() / 1000).toInt()
        return MqttMessage(Gson().toJson(envio).toString().toByteArray())
    }

    fun desconectar() {
        try {
            // Disconnect is requested only when connected; both outcomes just log.
            if (client.isConnected)
                client.disconnect(null, object : IMqttActionListener {
                    override fun onSuccess(iMqttToken: IMqttToken?) {
                        Log.e("status mqttChat", "desconectado")
                    }

                    override fun onFailure(iMqttToken: IMqttToken?, throwable: Throwable?) {
                        Log.e("status mqttChat", "desconectado")
                    }
                })
            // Runs even when the client never connected, releasing the Android service binding
            // either way.
            client.unregisterResources()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun conectar() {
        try {
            // Does nothing if already connected, so repeated calls do not open a second
            // connection.
            if (!client.isConnected) {
                val options = MqttConnectOptions()
                options.userName = USERNAME
                options.password = PASSWORD.toCharArray()
                // Clean session off keeps the broker-side session, and the QoS 1 subscription with
                // it, across automatic reconnects.
                options.isCleanSession = false
                options.isAutomaticReconnect = true
                options.maxInflight = 1024
                client.connect(options, null, object : IMqttActionListener {
                    override fun onSuccess(iMqttToken: IMqttToken?) {
                        // Configured after a successful connect: up to 100 publishes are held in
                        // memory while disconnected, and once full new publishes fail instead of
                        // evicting the oldest.
                        val disconnectedBufferOptions = DisconnectedBufferOptions()
                        disconnectedBufferOptions.isBufferEnabled = true
                        disconnectedBufferOptions.bufferSize = 100
                        disconnectedBufferOptions.isPersistBuffer = false
                        disconnectedBufferOptions.isDeleteOldestMessages = false
                        try {
                            client.setBufferOpts(disconnectedBufferOptions)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Called only from this first-connect callback; connectComplete is empty,
                        // so reconnects rely on the kept session rather than subscribing again.
                        subscribe()
                        Log.e("status mqttChat", "conectado")
                    }

                    override fun onFailure(iMqttToken: IMqttToken?, throwable: Throwable?) {
                        Log.e("status mqttChat", "não conectado")
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun subscribe() {
        // Subscribes to topico at QoS 1, silently skipping when the client is not connected.
        if (client.isConnected) {
            try {
                client.subscribe(topico, 1, null, object : IMqttActionListener {
                    override fun onSuccess(iMqttToken: IMqttToken?) {
                        Log.e("status mqttChat", "sucesso subscribe")
                    }

                    override fun onFailure(iMqttToken: IMqttToken?, throwable: Throwable?) {
                        Log.e("status mqttChat", "falha subscribe")
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the stored UUID, or creates and saves one with an asynchronous apply on first use;
     * the lock is this instance, so it does not serialize calls from separate ChatMqttClient
     * objects.
     */
    @Synchronized
    private fun id(context: Context): String {
        var uniqueID: String? = null
        val sharedPrefs = context.getSharedPreferences(
                PREF_UNIQUE_ID, Context.MODE_PRIVATE)
        uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null)
        if (uniqueID == null) {
            uniqueID = UUID.randomUUID().toString()
            val editor = sharedPrefs.edit()
            editor.putString(PREF_UNIQUE_ID, uniqueID)
            editor.apply()
        }
        return uniqueID
    }
}
