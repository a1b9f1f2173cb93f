/*
 * Hands the UI LiveData from MainRepository for the user's systems and for the modules of one
 * system.
 */
package br.com.quanono.fullarm.mobile.ui.modules.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.modelo.Modulos
import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.repository.MainRepository

class MainViewModel(private val repository: MainRepository) : ViewModel() {

    val modulos = MutableLiveData<Modulos>()

    /**
     * This is a custom getter, so every read of sistemas calls consultarSistemasDoUsuario again;
     * observe the value from a single read.
     */
    val sistemas: LiveData<RespostaWebClient<List<Sistema>>>
        get() = repository.consultarSistemasDoUsuario()

    /**
     * id defaults to null and is passed to the repository unchanged.
     */
    fun getModulos(id: Int? = null): LiveData<Modulos> {
        return repository.consultarModulosDoSistema(id)
    }
}
