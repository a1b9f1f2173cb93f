package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.UsuarioWebClient
import br.com.quanono.fullarm.mobile.modelo.Modulos
import br.com.quanono.fullarm.mobile.modelo.Sistema

class MainRepository(
    private val client: UsuarioWebClient,
    private val preferencias: PreferencesRepository,
    val modulos: MutableLiveData<Modulos>
){

    fun consultarSistemasDoUsuario(): LiveData<RespostaWebClient<List<Sistema>>> {
        val resposta = client.consultarSistemasDoUsuario()
        return Transformations.switchMap(resposta, this::getSistemas)
    }

    fun consultarModulosDoSistema(id: Int?): LiveData<Modulos> {
        // A null id falls back to the id of the system stored in preferences.
        val resposta = client.consultarModulosDoSistema(id ?: preferencias.sistema.id)
        return Transformations.switchMap(resposta, this::getModulos)
    }

    private fun getSistemas(resposta: RespostaWebClient<List<Sistema>>): LiveData<RespostaWebClient<List<Sistema>>> {
        // Null or empty data leaves the stored system unchanged. Preferences are updated before
        // the response is posted to observers.
        salvaSistemaAtual(resposta.dados ?: emptyList())
        val liveData = MutableLiveData<RespostaWebClient<List<Sistema>>>()
        liveData.postValue(resposta)
        return liveData
    }

    private fun getModulos(resposta: RespostaWebClient<Modulos>): LiveData<Modulos> {
        // The shared modulos and the returned LiveData both get the same payload, including null
        // when the call failed.
        modulos.postValue(resposta.dados)
        val liveModulos = MutableLiveData<Modulos>()
        liveModulos.postValue(resposta.dados)
        return liveModulos
    }

    // verifica se o sistema padrão se encontra na lista se não se encontrar, salva o "primeiro" da
    // lista, caso contrário salva o padrão
    private fun salvaSistemaAtual(sistemas: List<Sistema>) {
        // An empty list keeps whatever system is already stored.
        if (sistemas.isNotEmpty()) {
            val sistemaPadrao = preferencias.sistema
            for (sistema in sistemas) {
                // checa se o sistema se encontra na lista, comparando somente pelo id
                if (sistemaPadrao.id == sistema.id) {
                    // Stores the instance from the list, so fields for the same id are refreshed
                    // from the server.
                    preferencias.salvaSistema(sistema)
                    return
                }
            }
            // caso o sistema padrão não se encontrar na lista, salvo o primeiro da lista
            preferencias.salvaSistema(sistemas[0])
        }
    }

}
