/*
 * Wraps the scenario and virtual panel web clients and turns their LiveData responses into values
 * the UI can observe. The list refresh writes into the shared cenarios and cenariosError fields.
 * Each query or command builds a fresh LiveData through switchMap, so a caller gets one result per
 * response: the data, a status or a success flag. Action groups and ids to delete are flattened
 * into indexed form-style keys before being sent.
 */
package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import br.com.quanono.fullarm.mobile.api.retrofit.client.CenarioWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.PainelWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.modelo.Cenario
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao
import okhttp3.ResponseBody

class CenarioRepository(private val cenarioWebClient: CenarioWebClient, private val painelWebClient: PainelWebClient)
{
    val cenarios = MutableLiveData<List<Cenario>>()
    val cenariosError = MutableLiveData<RespostaWebClient.Status>()

    fun atulizaCenarios()
    {
        val cenarioRespondido = cenarioWebClient.consultarCenariosDoSistema()
        // The observer is not removed here, so repeated calls keep stacking observers on separate
        // client LiveData.
        cenarioRespondido.observeForever(object :Observer<RespostaWebClient<List<Cenario>>>
        {
            override fun onChanged(client: RespostaWebClient<List<Cenario>>)
            {
                // A failed response still publishes an empty list, so observers always receive a
                // value; the error field is only written on failure and is not cleared here.
                cenarios.value = client.dados ?: emptyList<Cenario>()
                if(client.status != RespostaWebClient.Status.SUCCESS)
                    cenariosError.value = client.status
            }
        })
    }

    //Retorna Paineis virtuais de seguranca
    fun getPaineisSeguranca(): LiveData<List<PainelVirtual>> {
        val painelVirtual = painelWebClient.consultarPaineisVirtuais()
        // On failure the result is an empty list, not null.
        return Transformations.switchMap(painelVirtual) { buscaPaineis(it) }
    }

    //Retorna Cenario especifico
    fun getCenarioEspecifico(id: Int): LiveData<Cenario?> {
        val cenario = cenarioWebClient.consultarCenario(id)
        // Emits null when the response carries no scenario.
        return Transformations.switchMap(cenario) { getCenario(it) }

    }

    //Exclui o cenario especifico
    fun excluiCenario(id: Int): LiveData<Boolean>
    {
        val retornoExclusao = cenarioWebClient.deletaCenario(id)
        // Emits true only when the status is SUCCESS; any other status gives false.
        return Transformations.switchMap(retornoExclusao) { deleteCenario(it) }
    }

    fun cadastraCenario(cenario: Cenario,
                        grupoAcao: List<GrupoAcao>): LiveData<RespostaWebClient.Status> {

        // Only actions without id_grupo are sent; see converteGrupoParaServidor for the key
        // format.
        val parametrosGrupoToSend = converteGrupoParaServidor(grupoAcao)
        val cenarioPostado = cenarioWebClient.cadastraCenario(cenario, parametrosGrupoToSend)

        // Callers get the raw status, so they can tell different failures apart.
        return Transformations.switchMap(cenarioPostado) { postCenario(it) }
    }

    fun alteraCenario(cenario: Cenario, grupoAcao: List<GrupoAcao>,excluir: List<Int>
    ): LiveData<RespostaWebClient.Status> {

        val mapGrupoToSend = converteGrupoParaServidor(grupoAcao)
        // Ids listed here are sent together with the groups in a single request.
        val excluirGrupo = converteParaExcluirNoServidor(excluir)
        val painelAtualizado = cenarioWebClient.alteraCenario(cenario,mapGrupoToSend,excluirGrupo)

        return Transformations.switchMap(painelAtualizado) { postCenario(it) }
    }

    //Trata resposta da consulta da lista de paineis virtuais de seguranca
    private fun buscaPaineis(retorno: RespostaWebClient<List<PainelVirtual>>
    ): LiveData<List<PainelVirtual>> {
        val tAux = MutableLiveData<List<PainelVirtual>>()
        tAux.value = retorno.dados ?: emptyList<PainelVirtual>()
        return tAux
    }

    private fun deleteCenario(resposta: RespostaWebClient<ResponseBody>): LiveData<Boolean>
    {
        val retorno = MutableLiveData<Boolean>()
        retorno.value = resposta.status == RespostaWebClient.Status.SUCCESS
        return retorno
    }

    private fun postCenario(resposta: RespostaWebClient<Cenario>
    ): LiveData<RespostaWebClient.Status> {
        val t = MutableLiveData<RespostaWebClient.Status>()
        t.value = resposta.status
        return t
    }

    private fun getCenario(resposta: RespostaWebClient<Cenario>): LiveData<Cenario?> {
        val t = MutableLiveData<Cenario?>()
        t.value = resposta.dados
        return t
    }

    /**
     * Keeps the position from the full list, so indexes can skip: [A(id_grupo null, id 5),
     * B(id_grupo 3), C(id_grupo null, id 9)] gives grupo[0][id]=5 and grupo[2][id]=9.
     * LinkedHashMap keeps that insertion order.
     */
    private fun converteGrupoParaServidor(acoes: List<GrupoAcao>): Map<String, Int> {
        val grupoMap = LinkedHashMap<String, Int>()

        for ((i, acao) in acoes.withIndex()) {
            if (acao.id_grupo == null)
                grupoMap["grupo[$i][id]"] = acao.id
        }
        return grupoMap
    }

    /**
     * Indexes follow the list, so [4, 7] gives excluir[0]=4 and excluir[1]=7; an empty list gives
     * an empty map.
     */
    private fun converteParaExcluirNoServidor(excluir: List<Int>): Map<String,Int>
    {
        val excluirMap = LinkedHashMap<String, Int>()

        for ((i,id) in excluir.withIndex())
        {
            excluirMap["excluir[$i]"] = id
        }

        return excluirMap
    }

}
