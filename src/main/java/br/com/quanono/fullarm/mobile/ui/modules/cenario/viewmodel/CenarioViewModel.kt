package br.com.quanono.fullarm.mobile.ui.modules.cenario.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.Cenario
import br.com.quanono.fullarm.mobile.repository.CenarioRepository

class CenarioViewModel(private val repository: CenarioRepository, private val tratador: TratadorDeErros) : ViewModel() {

    /**
     * Every error the repository posts goes to tratador; observeForever has no lifecycle owner, so
     * this fires whether or not a screen is visible, until the view model is cleared.
     */
    private val observadorDeErro = Observer<RespostaWebClient.Status> {
        tratador.trata(it)
    }

    init {
        repository.cenariosError.observeForever(observadorDeErro)
    }

    override fun onCleared() {
        repository.cenariosError.removeObserver(observadorDeErro)
        super.onCleared()
    }

    val cenarios: LiveData<List<Cenario>> = repository.cenarios

    fun atualizaCenarios() {
        repository.atulizaCenarios()
    }

    fun deleta(id: Int): LiveData<Boolean> {
        return repository.excluiCenario(id)
    }
}
