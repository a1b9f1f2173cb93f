package br.com.quanono.fullarm.mobile.ui.modules.lembrete.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.lembrete.LembreteArme
import br.com.quanono.fullarm.mobile.repository.LembreteArmeRepository

class LembreteArmeViewModel(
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

    val lembretes: LiveData<List<LembreteArme>> = repository.lembretesDeArme

    fun atualizaLembretesDeArme() {
        repository.atualizarLembretesArme()
    }

    fun deletaLembretesDeArme(id: Int): LiveData<Boolean> {
        return repository.deletarLembretesArme(id)
    }

    fun alteraLembretesDeArme(lembreteArme: LembreteArme): LiveData<Boolean> {
        return repository.alteraLembrete(lembreteArme)
    }

    fun adiarLembrete(idAgendamento: Int, horas: Int, minutos: Int): LiveData<Boolean> {
        return repository.adiarLembretesArme(idAgendamento, horas, minutos)
    }

    fun cancelarLembrete(idAgendamento: Int): LiveData<Boolean> {
        return repository.cancelarSoneca(idAgendamento)
    }
}
