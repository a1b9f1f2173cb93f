/*
 * Adapts two web clients' LiveData responses into LiveData holding only the payload: tracked
 * positions, the system address and a text address for a coordinate. Each public query switchMaps
 * the client's response through a private helper that discards the status and keeps dados. No
 * error state is kept, so a failure shows up only as an empty list or null.
 */
package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import br.com.quanono.fullarm.mobile.api.retrofit.client.LocalizacaoWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RastreadosWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.modelo.rastreado.Endereco
import br.com.quanono.fullarm.mobile.modelo.rastreado.Posicao

class RastreadosRepository(private  val webClient: RastreadosWebClient
                           ,private  val localWebCLient: LocalizacaoWebClient) {

    fun consultarTodasPosicoes(): LiveData<List<Posicao>>{
        return Transformations.switchMap(webClient.consultarTodasPosicoes()) { resposta ->
            getPosicoe(resposta)
        }
    }

    fun consultarPosicoesVeiculo(id: Int, hora: Int): LiveData<List<Posicao>>{
        // id and hora are forwarded unchanged to consultarVeiculo.
        return Transformations.switchMap(webClient.consultarVeiculo(id, hora)){
                resposta ->
            getPosicoe(resposta)
        }
    }

    fun consultarEnderecoSistema(): LiveData<Endereco?>{
        return Transformations.switchMap(webClient.consultarEnderecoSistema()) { resposta ->
            getEndereco(resposta)
        }
    }

    fun getEnderecoDoLocal(latitude: Double, longitude: Double): LiveData<String?>{
        // This is the only query that goes through the second client, localWebCLient.
        return  Transformations.switchMap(localWebCLient.consultaLocalizacao(latitude, longitude)){ resposta ->
            getEnderecoLocal(resposta)
        }
    }

    private fun getPosicoe(resposta: RespostaWebClient<List<Posicao>>): LiveData<List<Posicao>>{
        val resultado = MutableLiveData<List<Posicao>>()

        // A null dados becomes an empty list, so observers never receive null. A failed response
        // therefore looks the same as one with no positions.
        resultado.value = resposta.dados ?: listOf()

        return resultado
    }

    private fun getEndereco(resposta: RespostaWebClient<Endereco>): LiveData<Endereco?>{
        val resultado = MutableLiveData<Endereco?>()
        // dados is passed through whatever the status, so null can mean either a failure or an
        // empty answer.
        resultado.value = resposta.dados
        return resultado
    }

    private fun getEnderecoLocal (resposta: RespostaWebClient<String>): LiveData<String?> {
        val resultado = MutableLiveData<String?>()
        // setValue is allowed here because switchMap invokes this on the main thread.
        resultado.value = resposta.dados
        return resultado
    }

}
