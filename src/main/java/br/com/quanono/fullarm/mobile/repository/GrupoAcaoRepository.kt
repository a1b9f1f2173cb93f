/*
 * Wraps the GrupoAcaoWebClient calls for action groups and keeps a filtered group list in the
 * grupos LiveData. A listing stores an optional set of ids to exclude, fetches all groups and
 * posts those not excluded. Create, update and delete each turn the response status into a Boolean
 * LiveData and then start a fresh listing, which reuses the last stored exclusion set. Actions,
 * and ids to delete, go to the server as indexed form fields built by the two map helpers.
 */
package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

import br.com.quanono.fullarm.mobile.api.retrofit.client.GrupoAcaoWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao

import okhttp3.ResponseBody

class GrupoAcaoRepository(private val client: GrupoAcaoWebClient) {

    /**
     * Ids left out of grupos; replaced only when atualizaGruposDeAcao receives a non-null list, so
     * calls without an argument keep the previous filter.
     */
    private val selecionados = mutableListOf<Int>()
    val grupos = MutableLiveData<List<GrupoAcao>>()

    fun atualizaGruposDeAcao(selecionados: ArrayList<Int>? = null) {
        selecionados?.let {
            this.selecionados.clear()
            this.selecionados.addAll(it)
        }
        // observeForever receives the result without a lifecycle owner; a null data list is
        // treated as empty before filtering.
        client.consultarGruposDeAcao().observeForever(object : Observer<RespostaWebClient<List<GrupoAcao>?>> {
            override fun onChanged(client: RespostaWebClient<List<GrupoAcao>?>?) {
                atualizaGrupos(client!!.dados ?: listOf())
            }
        })
    }

    // Publishes only the groups whose id is not among the selected ones
    private fun atualizaGrupos(list: List<GrupoAcao>) {
        val grupo = mutableListOf<GrupoAcao>()
        for (grupoAcao in list) {
            // With selecionados [2, 5] and groups with ids 1, 2 and 3, only groups 1 and 3 are
            // posted.
            if (!selecionados.contains(grupoAcao.id)) grupo.add(grupoAcao)
        }
        grupos.postValue(grupo)
    }

    fun cadastrarGruposDeAcao(grupoAcao: GrupoAcao): LiveData<Boolean> {
        val dados = criaMapaDeAcoesParaServidor(grupoAcao)
        return Transformations.switchMap(client.cadastrarGruposDeAcao(grupoAcao.descricao, dados), ::endRequest)
    }

    fun alteraGruposDeAcao(grupoAcao: GrupoAcao, exluido: List<Int>): LiveData<Boolean> {
        val dados = criaMapaDeAcoesParaServidor(grupoAcao)
        val ids = converteParaExcluirNoServidor(exluido)
        return Transformations.switchMap(client.alteraGruposDeAcao(grupoAcao.id, grupoAcao.descricao, dados, ids), ::endRequest)
    }

    fun deletaGruposDeAcao(grupoAcao: GrupoAcao): LiveData<Boolean> =
        Transformations.switchMap(client.deletaGruposDeAcao(grupoAcao.id), ::deleteGrupo)

    fun consultarGruposDeAcao(id: Int): LiveData<GrupoAcao?> =
        Transformations.switchMap(client.consultarGrupoEspecifico(id), ::getGrupo)

    /**
     * Shared by create and update: emits true only for SUCCESS, and the list is refreshed whatever
     * the outcome.
     */
    private fun endRequest(resposta: RespostaWebClient<GrupoAcao?>): LiveData<Boolean> {
        val isSucess = MutableLiveData<Boolean>()
        isSucess.value = resposta.status == RespostaWebClient.Status.SUCCESS
        atualizaGruposDeAcao()
        return isSucess
    }

    private fun deleteGrupo(resposta: RespostaWebClient<ResponseBody?>): LiveData<Boolean> {
        val isSucess = MutableLiveData<Boolean>()
        isSucess.value = resposta.status == RespostaWebClient.Status.SUCCESS
        atualizaGruposDeAcao()
        return isSucess
    }

    private fun getGrupo(resposta: RespostaWebClient<GrupoAcao?>): LiveData<GrupoAcao?> {
        val grupoAcao = MutableLiveData<GrupoAcao?>()
        grupoAcao.value = resposta.dados
        return grupoAcao
    }

    // Flattens the actions into indexed form fields expected by the server
    private fun criaMapaDeAcoesParaServidor(grupoAcao: GrupoAcao): Map<String, String> {
        val dados = mutableMapOf<String, String>()
        grupoAcao.acoes.forEachIndexed { index, acao ->
            if (acao.id != 0) dados["acoes[$index][id]"] = "${acao.id}"
            dados["acoes[$index][tipo]"] = "${acao.tipo}"
            dados["acoes[$index][tipoComando]"] = "${acao.tipoComando}"
            dados["acoes[$index][descricao]"] = acao.descricao
            // Target ids are added only when non-null, so each action carries only the references
            // it has.
            acao.idPainel?.let { dados["acoes[$index][idPainel]"] = "$it" }
            acao.idSistemaPortao?.let { dados["acoes[$index][idSistemaPortao]"] = "$it" }
            acao.idPgm?.let { dados["acoes[$index][idPgm]"] = "$it" }
            acao.idDispositivo?.let { dados["acoes[$index][idDispositivo]"] = "$it" }
            acao.idRele?.let { dados["acoes[$index][idRele]"] = "$it" }
        }
        return dados
    }

    private fun converteParaExcluirNoServidor(excluir: List<Int>): Map<String, Int> {
        val excluidos = mutableMapOf<String, Int>()
        // For example, [7, 9] becomes excluir[0]=7 and excluir[1]=9; an empty list adds no fields.
        excluir.forEachIndexed { index, integer -> excluidos["excluir[$index]"] = integer }
        return excluidos
    }
}
