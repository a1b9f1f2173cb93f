/*
 * Thin view model that forwards a language change and an unlinking request to
 * ConfiguracaoRepository, returning the repository's LiveData<Boolean> results unchanged.
 */
package br.com.quanono.fullarm.mobile.ui.modules.configuracao.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.repository.ConfiguracaoRepository

class ConfiguracaoViewModel(private val repositorio: ConfiguracaoRepository) : ViewModel() {
    fun alteraIdioma(idioma: String): LiveData<Boolean> {
        return repositorio.alteraIdioma(idioma)
    }

    fun desvincularDoMonitoramento(): LiveData<Boolean> {
        return repositorio.desvincularNumeroCelular()
    }
}
