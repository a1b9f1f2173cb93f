package br.com.quanono.fullarm.mobile.ui.modules.dashboard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.DashboardFundo
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.dashboard.Dashboard
import br.com.quanono.fullarm.mobile.repository.DashboardRepository

class DashboardViewModel(
    private val repository: DashboardRepository,
    private val tratador: TratadorDeErros
) : ViewModel() {

    // Every non-null error from the repository goes to the handler and is then cleared in the
    // repository. Null values are ignored. The observer stays attached until the view model is
    // cleared.
    private val observadorDeErro = Observer<RespostaWebClient.Status?> {
        if (it != null) {
            tratador.trata(it)
            repository.limpaErro()
        }
    }

    init {
        repository.erro.observeForever(observadorDeErro)
    }

    override fun onCleared() {
        repository.erro.removeObserver(observadorDeErro)
        super.onCleared()
    }

    fun getDispositivos(id: Int): LiveData<Dashboard> {

        return repository.consultarDispositivosDosSistema(id)
    }

    fun getConfiguracaoFundo(id: Int): LiveData<DashboardFundo?> {

        return repository.consultarConfiguracaoFundo(id)

    }

}
