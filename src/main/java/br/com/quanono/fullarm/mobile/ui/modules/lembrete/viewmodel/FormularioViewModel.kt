package br.com.quanono.fullarm.mobile.ui.modules.lembrete.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.lembrete.LembreteArme
import br.com.quanono.fullarm.mobile.repository.LembreteArmeRepository

class FormularioViewModel(
    private val repository: LembreteArmeRepository,
    private val tratador: TratadorDeErros
) : ViewModel() {

    init {
        repository.lembretesError.observeForever { status ->

            status?.let {
                tratador.trata(status)
                repository.limpaErro()
            }
        }
    }

    val paineisVirtuais: LiveData<List<PainelVirtual>>
        get() = repository.consultaPaineisDoSistema()

    fun salvaLembrete(lembreteArme: LembreteArme): LiveData<Boolean> {
        return repository.salvaLembrete(lembreteArme)
    }

    fun alteraLembrete(lembreteArme: LembreteArme): LiveData<Boolean> {
        return repository.alteraLembrete(lembreteArme)
    }
}
