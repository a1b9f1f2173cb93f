/*
 * Loads the virtual panels over the web and pushes them into the mediator. The MQTT client is
 * connected only after a successful load, so buscaPaineisDoSistema must succeed first. Commands
 * are sent through the web client, and each one whose response carries data is kept in
 * comandosEnviados until it is removed by matching id.
 */
package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import br.com.quanono.fullarm.mobile.api.retrofit.client.PainelWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient.Status
import br.com.quanono.fullarm.mobile.modelo.Comando
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.mqtt.MediadorDePaineis
import br.com.quanono.fullarm.mobile.mqtt.client.PainelMqttClient

import java.util.ArrayList

class SistemaSegurancaRepository (private val client: PainelWebClient, private  val mqttClient: PainelMqttClient, val mediador: MediadorDePaineis){
    /**
     * Receives the status of each failed panel load; a successful load never writes to it.
     */
    val getPaineisErro = MutableLiveData<Status>()
    /**
     * Appended to by the enviarComando observer and searched by id in removeComandoDosEnviados.
     */
    val comandosEnviados: MutableList<Comando> = mutableListOf()

    fun buscaPaineisDoSistema(): LiveData<List<PainelVirtual>>{
        return Transformations.switchMap(client.consultarPaineisVirtuais()) { resposta ->
            getPineis(resposta)
        }
    }

    fun enviarComando(idPainel: Int, comando: Int, setores: ArrayList<Int>?): LiveData<Boolean> {
        val comandoEnviado = MutableLiveData<Boolean>()

        val liveData = client.enviarComando(idPainel, comando, setores)
        // The observer is never removed, so every emission appends a command when dados is present
        // and posts a result.
        liveData.observeForever { resposta ->
            resposta.dados?.let {
                preencheListaDeComandosEnviados(it, setores)
            }
            // A command can be recorded while false is posted, for example when dados is present
            // but the status is not SUCCESS.
            val sucesso = resposta.status == Status.SUCCESS
            comandoEnviado.postValue(sucesso)
        }
        return comandoEnviado
    }

    private fun preencheListaDeComandosEnviados(comando: Comando, setores: ArrayList<Int>?) {
        // The sectors are copied into a new ArrayList, so later changes to the caller's list do
        // not reach the recorded command. With null setores, setores_inibidos keeps whatever came
        // back.
        setores?.let {
            val lista = mutableListOf<Int>()
            lista.addAll(setores)
            comando.setores_inibidos = ArrayList(lista)
        }
        comandosEnviados.add(comando)
    }

    private fun getPineis(resposta: RespostaWebClient<List<PainelVirtual>>): LiveData<List<PainelVirtual>>{
        val resultado = MutableLiveData<List<PainelVirtual>>()
        val paineis = resposta.dados ?: listOf()

        // The mediator is updated even on failure, receiving an empty list when dados is null.
        mediador.atualizaPaineis(paineis)

        when(resposta.status){
            Status.SUCCESS -> {
                mqttClient.conectar()
            }
            else-> {
                getPaineisErro.value=resposta.status
            }
        }

        resultado.postValue(paineis)
        return resultado
    }

    fun removeComandoDosEnviados(comando: Comando): Comando? {
        // Iterating a copy lets removeAt(i) act on the original without disturbing the loop.
        // Returning right away means only the first command with a matching id is removed.
        val lista= comandosEnviados.toMutableList()
        for ((i, cmd) in lista.withIndex()) {
            if(comando.id == cmd.id) {
                comandosEnviados.removeAt(i)
                return cmd
            }
        }
        return null
    }
}
