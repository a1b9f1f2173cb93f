/*
 * Passes a scenario form's reads and writes straight to CenarioRepository: security panels and one
 * scenario are read as LiveData, and saving either registers a scenario with its action groups or
 * alters an existing one. Each call returns the repository's LiveData unchanged, so observers get
 * whatever status or value the repository posts.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cenario.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.Cenario
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao
import br.com.quanono.fullarm.mobile.repository.CenarioRepository

class FormularioViewModel(
    private val repository: CenarioRepository,
    private val tratador: TratadorDeErros
) : ViewModel() {
    fun getListaDePaineis(): LiveData<List<PainelVirtual>> = repository.getPaineisSeguranca()
    /**
     * The LiveData type is nullable, so an observer must handle a null value for this id.
     */
    fun getCenario(idCenario: Int): LiveData<Cenario?> = repository.getCenarioEspecifico(idCenario)
    fun cadastrarCenario(cenario: Cenario, grupoAcao: List<GrupoAcao>): LiveData<RespostaWebClient.Status> {
        return repository.cadastraCenario(cenario, grupoAcao)
    }

    fun alterarCenario(
        cenario: Cenario,
        grupoAcao: List<GrupoAcao>,
        excluir: List<Int>
    ): LiveData<RespostaWebClient.Status> {
        // excluir is a list of Int ids passed through as is, next to the action groups to save.
        return repository.alteraCenario(cenario, grupoAcao, excluir)
    }
}
