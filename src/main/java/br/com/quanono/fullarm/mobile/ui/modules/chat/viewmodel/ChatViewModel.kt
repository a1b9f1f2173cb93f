/*
 * Keeps the chat screen's message list, loaded from the repository and extended by messages
 * arriving over MQTT, plus the typed text. The MQTT client connects on construction and
 * disconnects in onCleared, which also removes the repository observer added by atualizaMensagens.
 * File uploads are announced over MQTT only after the repository reports success.
 */
package br.com.quanono.fullarm.mobile.ui.modules.chat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.modelo.chat.Extras
import br.com.quanono.fullarm.mobile.modelo.chat.Mensagem
import br.com.quanono.fullarm.mobile.modelo.chat.Mensagens
import br.com.quanono.fullarm.mobile.mqtt.client.ChatMqttClient
import br.com.quanono.fullarm.mobile.repository.ChatRepository

class ChatViewModel(
    private val chatRepository: ChatRepository,
    private val mqttClient: ChatMqttClient
) : ViewModel() {

    init {
        mqttClient.conectar()
        // Each arriving message is appended to a fresh copy of the list so observers get a new
        // value; it is dropped while no list has been loaded yet.
        mqttClient.setOnMessageArrived({ mensagem ->
            _mensagens.value?.let {
                val lista = ArrayList<Mensagem>()
                lista.addAll(it)
                lista.add(mensagem)
                _mensagens.value = lista
            }
        })
    }

    private val mensagensObserver: Observer<Mensagens> =
        Observer {
            // The map's values become the list in the map's iteration order; postValue may be
            // called off the main thread.
            it?.mensagens?.values?.let {
                val lista = ArrayList<Mensagem>()
                lista.addAll(it)
                _mensagens.postValue(lista)
            }
        }

    var texto : String = ""
        set(value) {
            // Pushing to _texto keeps digitando in step: setting "a" makes it true, setting ""
            // makes it false.
            field = value
            _texto.value = value
        }
    private val _texto: MutableLiveData<String> = MutableLiveData<String>().apply {
        value = texto
    }


    val digitando: LiveData<Boolean> = Transformations.map(_texto) { texto ->
        texto.isNotEmpty()
    }

    private val _mensagens: MutableLiveData<List<Mensagem>> = MutableLiveData()
    val mensagens: LiveData<List<Mensagem>> = _mensagens

    fun atualizaMensagens(idConversa: String) {
        chatRepository.atualizaMensagens(idConversa, 0, 100)
        // Observing again with the same observer instance does not register it twice.
        chatRepository.mensagens.observeForever(mensagensObserver)
    }

    fun enviaTexto(mensagem: String) {
        mqttClient.enviarMensagem(mensagem)
    }

    fun enviarArquivo(idConversa: String, extras: Extras): LiveData<Boolean> {
        val enviado = MutableLiveData<Boolean>()
        chatRepository.enviaArquivo(idConversa, extras).observeForever {
            enviado.postValue(it)
            // A false upload result is only reported, with no MQTT notice.
            if(it){
                mqttClient.enviarImagem(extras)
            }
        }
        return enviado
    }

    fun getArquivo(idConversa: String, extras: Extras): LiveData<String> {
        return chatRepository.procuraArquivo(idConversa, extras)
    }

    override fun onCleared() {
        super.onCleared()
        mqttClient.desconectar()
        // Detaching here keeps the repository LiveData from holding this ViewModel after it is
        // cleared.
        chatRepository.mensagens
            .removeObserver(mensagensObserver)
    }


}
