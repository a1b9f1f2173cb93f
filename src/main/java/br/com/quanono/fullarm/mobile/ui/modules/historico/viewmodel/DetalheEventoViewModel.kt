/*
 * Resolves a Localizacao to an address string. It returns a new LiveData at once and fills it when
 * the location client's result arrives.
 */
package br.com.quanono.fullarm.mobile.ui.modules.historico.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.quanono.fullarm.mobile.api.retrofit.client.LocalizacaoWebClient
import br.com.quanono.fullarm.mobile.modelo.historico.Localizacao

class DetalheEventoViewModel(private val localWebClient: LocalizacaoWebClient) : ViewModel() {

    fun getEnderecoDaLocalizacao(localizcao: Localizacao): LiveData<String> {

        val livedata = MutableLiveData<String>()

        // When either coordinate is missing, no request is made and the returned LiveData never
        // gets a value.
        if (localizcao.longitude != null && localizcao.latitude != null) {
            localWebClient
                .consultaLocalizacao(localizcao.latitude!!, localizcao.longitude!!)
                .observeForever {
                    livedata.value = it.dados
                }
        }

        return livedata
    }
}
