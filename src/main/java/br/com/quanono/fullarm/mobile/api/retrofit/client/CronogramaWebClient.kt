/*
 * Queries the schedule of the system stored in the session and postpones its start time. Every
 * method follows the same path. A new MediatorLiveData is returned as MutableLiveData, and the
 * inherited getTokenHeader supplies the token. Inside that callback the service call is built with
 * preferencesRepository.getSistema().id and passed with the LiveData to executaRequisicao.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.CronogramaService
import br.com.quanono.fullarm.mobile.modelo.Cronograma
import okhttp3.ResponseBody

class CronogramaWebClient(private val preferencesRepository: PreferencesRepository) : WebClient {

    /**
     * Created eagerly with the client, so each instance builds its own RetrofitInicializador.
     */
    private val service: CronogramaService = RetrofitInicializador().cronogramaService

    /**
     * dia is sent unchanged next to the system id, and the list of Cronograma arrives through the
     * returned LiveData.
     */
    fun consultarCronogramaDoSistema(dia: Int): MutableLiveData<RespostaWebClient<List<Cronograma>>> {

        val data = MediatorLiveData<RespostaWebClient<List<Cronograma>>>()

        getTokenHeader(preferencesRepository) { token ->

            val call = service.buscaConogramaSistema(
                token,
                preferencesRepository.getSistema().id,
                dia
            )

            super.executaRequisicao(call, data)
        }

        return data
    }


    fun consultarPermissaoParaPostergar(): MutableLiveData<RespostaWebClient<ResponseBody>> {

        val data = MediatorLiveData<RespostaWebClient<ResponseBody>>()

        getTokenHeader(preferencesRepository) { token ->

            val call = service.permissaoPostergar(
                token,
                preferencesRepository.getSistema().id
            )

            super.executaRequisicao(call, data)
        }

        return data
    }

    /**
     * id, postergar and tipo are forwarded as given, without checks. The system id is read only
     * when the token callback runs, so it reflects the preferences at that moment.
     */
    fun postergarHorarioInicio(id: Int,postergar:String,tipo:Int): MutableLiveData<RespostaWebClient<ResponseBody>> {

        val data = MediatorLiveData<RespostaWebClient<ResponseBody>>()

        getTokenHeader(preferencesRepository) { token ->

            val call = service.postergarCronograma(
                token,
                preferencesRepository.getSistema().id,
                id,
                postergar,
                tipo
            )

            super.executaRequisicao(call, data)
        }

        return data
    }


}
