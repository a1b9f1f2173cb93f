/*
 * Lists the current system's virtual panels and sends a command to a panel, optionally limited to
 * a list of sectors. Each method creates a MutableLiveData and builds its call inside the
 * getTokenHeader callback. It hands that call and the LiveData to executaRequisicao and returns
 * the LiveData.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData
import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.PainelService
import br.com.quanono.fullarm.mobile.modelo.Comando
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import java.util.Arrays
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class PainelWebClient(val preferencias: PreferencesRepository) : WebClient
{

    val service: PainelService = RetrofitInicializador().painelService

    fun consultarPaineisVirtuais(): MutableLiveData<RespostaWebClient<List<PainelVirtual>>> {
        val data = MutableLiveData<RespostaWebClient<List<PainelVirtual>>>()

        getTokenHeader(preferencias) { idsist ->
            val call = service.consultarPaineisVirtuais(token = idsist,
            id = preferencias.getSistema().id)
            executaRequisicao(call,data)
        }

        return data
    }

    fun enviarComando(idPainel: Int, comando: Int, setores: ArrayList<Int>?): MutableLiveData<RespostaWebClient<Comando>>
    {
        val data = MutableLiveData<RespostaWebClient<Comando>>()

        getTokenHeader(preferencias) { idsist ->

            var call = service.enviarComando(
                token = idsist,
                idPainel = idPainel,
                comando = comando
            )

            if (setores != null) {
                val array = arrayOfNulls<Int>(setores.size)
                setores.toArray(array)
                // For example, setores [1, 2, 3] becomes "[1, 2, 3]" and the body {"setores": [1,
                // 2, 3]}. An empty list gives {"setores": []}.
                val setoresToString = Arrays.toString(array)
                val json = "{\"setores\": $setoresToString}"
                val body: RequestBody =
                    json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

                call = service.enviarComando(token = idsist, idPainel = idPainel, comando = comando, body = body)
            }

            executaRequisicao(call, data)
        }
        return data
    }
}
