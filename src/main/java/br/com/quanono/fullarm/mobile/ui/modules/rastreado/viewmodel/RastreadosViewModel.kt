/*
 * Forwards each query to the repository and returns its LiveData unchanged. The ViewModel keeps no
 * state of its own, so each call simply gives whatever LiveData the repository builds.
 */
package br.com.quanono.fullarm.mobile.ui.modules.rastreado.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.modelo.rastreado.Endereco
import br.com.quanono.fullarm.mobile.modelo.rastreado.Posicao
import br.com.quanono.fullarm.mobile.repository.RastreadosRepository

class RastreadosViewModel(private val repository: RastreadosRepository) : ViewModel() {

    fun todosVeiculos(): LiveData<List<Posicao>> = repository.consultarTodasPosicoes()

    fun enderecoDoSistema(): LiveData<Endereco?> = repository.consultarEnderecoSistema()

    fun enderecoDaPosicao(latitude: Double, longitude: Double): LiveData<String?> = repository.getEnderecoDoLocal(latitude, longitude)

    /**
     * Both the vehicle id and hora are passed through as given, with no range check here.
     */
    fun veiculoEspecifico(idVeiculo: Int, hora: Int): LiveData<List<Posicao>> {
        return repository.consultarPosicoesVeiculo(idVeiculo, hora)
    }
}
