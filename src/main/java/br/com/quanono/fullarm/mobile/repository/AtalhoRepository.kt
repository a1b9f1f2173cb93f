/*
 * Wraps the shortcut web client so that callers get LiveData results. The list query fans out into
 * two MutableLiveData fields. Single-item and write calls are chained through switchMap, giving a
 * fresh LiveData for each response. Every non-success status from those single calls lands in
 * formuarioErro and stays there until limpaErro clears it. Before create and update calls, groups,
 * users and removals are flattened into indexed form-field maps.
 */
package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import br.com.quanono.fullarm.mobile.api.retrofit.client.AtalhosWebClient
import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.modelo.Atalho
import br.com.quanono.fullarm.mobile.modelo.Usuario
import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao

import okhttp3.ResponseBody

class AtalhoRepository(private val atalhoClient: AtalhosWebClient) {

    val formuarioErro = MutableLiveData<RespostaWebClient.Status?>()
    val meusAtalhos = MutableLiveData<List<Atalho>>()
    val atalhosCompartilhados = MutableLiveData<List<Atalho>>()

    fun consultaAtalhosCadastrados() {
        // The observer is registered forever on the client LiveData, so every emission rewrites
        // both lists. This path never touches formuarioErro. A response without dados yields two
        // empty lists rather than keeping the old ones.
        atalhoClient
            .consultarAtalhos()
            .observeForever {
                val meu = it.dados?.meu ?: listOf()
                val compartilhado = it.dados?.compartilhado ?: listOf()

                atalhosCompartilhados.postValue(compartilhado)
                meusAtalhos.postValue(meu)
            }
    }

    fun consultaAtalho(id: Int): LiveData<Atalho?> {
        // switchMap runs getAtalho on each response, so the returned LiveData emits dados, or null
        // when there is none. The status is reported as a side effect.
        return Transformations.switchMap(atalhoClient.consultarAtalho(id), this::getAtalho)
    }

    fun executaAtalho(id: Int): LiveData<Boolean> {
        return Transformations.switchMap(
            atalhoClient.executaAtalho(id),
            this::endRequest
        )
    }

    fun deletaAtalho(id: Int): LiveData<Boolean> {
        return Transformations.switchMap(atalhoClient.deletaAtalho(id), this::endRequest)
    }

    fun cadastraNovoAtalho(atalho: Atalho): LiveData<Boolean> {
        // Entries that already carry id_grupo or desc_login are left out of the request maps.
        val grupo = converteGrupoParaServidor(atalho.grupo)
        val usuario = converteUsuarioParaServidor(atalho.compartilhar)

        return Transformations.switchMap(
            atalhoClient.cadastraAtalho(atalho, grupo, usuario),
            this::endRequest
        )
    }

    fun alteraAtalhoExistente(
        atalho: Atalho,
        excluirUsuario: List<Int>,
        excluirGrupo: List<Int>
    ): LiveData<Boolean> {
        val grupo = converteGrupoParaServidor(atalho.grupo)
        val usuario = converteUsuarioParaServidor(atalho.compartilhar)
        // Removal ids are sent apart from the additions, in their own indexed keys.
        val excluir = converteParaExcluirNoServidor(excluirGrupo, excluirUsuario)

        return Transformations.switchMap(
            atalhoClient.alteraAtalho(atalho, grupo, usuario, excluir),
            this::endRequest
        )
    }

    private fun endRequest(resposta: RespostaWebClient<ResponseBody>): LiveData<Boolean> {
        val sucess = MutableLiveData<Boolean>()
        // The value is set synchronously, which is allowed because switchMap invokes this callback
        // on the main thread. The result is true only for SUCCESS.
        sucess.value = resposta.status == RespostaWebClient.Status.SUCCESS

        reportaErro(resposta.status)

        return sucess
    }

    private fun getAtalho(resposta: RespostaWebClient<Atalho>): LiveData<Atalho?> {
        val atalho = MutableLiveData<Atalho?>()
        atalho.value = resposta.dados
        reportaErro(resposta.status)
        return atalho
    }

    private fun reportaErro(resposta: RespostaWebClient.Status) {
        if (resposta != RespostaWebClient.Status.SUCCESS) {
            // This uses value, not postValue, so it must run on the main thread. A success leaves
            // any earlier error in place.
            formuarioErro.value = resposta
        }
    }

    fun limpaErro() {
        // postValue lets the clear be requested from any thread.
        formuarioErro.postValue(null)
    }

    // Only groups without id_grupo are sent as form fields
    private fun converteGrupoParaServidor(acoes: List<GrupoAcao>): MutableMap<String, Int> {
        val conteudo: MutableMap<String, Int> = mutableMapOf()

        // The key keeps the position in the full list, so skipped entries leave gaps. For example,
        // [g(id_grupo=3), g(id=7, id_grupo=null)] gives only grupo[1][id]=7.
        acoes.forEachIndexed { index, grupoAcao ->
            if (grupoAcao.id_grupo == null) {
                conteudo["grupo[$index][id]"] = grupoAcao.id
            }
        }

        return conteudo
    }

    // Only users without desc_login are sent as form fields
    private fun converteUsuarioParaServidor(usuario: List<Usuario>): MutableMap<String, Int> {
        val conteudo: MutableMap<String, Int> = mutableMapOf()

        usuario.forEachIndexed { index, usuario ->
            if (usuario.desc_login == null) {
                conteudo["compartilhar[$index][id_login]"] = usuario.id
            }
        }

        return conteudo
    }

    private fun converteParaExcluirNoServidor(
        grupos: List<Int>,
        usuarios: List<Int>
    ): MutableMap<String, Int> {
        val conteudo: MutableMap<String, Int> = mutableMapOf()

        // Groups and users are indexed separately, so their keys can share an index. For example,
        // grupos [4] and usuarios [9] give excluir[0][grupo]=4 and excluir[0][compartilhar]=9.
        grupos.forEachIndexed { index, id -> conteudo["excluir[$index][grupo]"] = id }
        usuarios.forEachIndexed { index, id -> conteudo["excluir[$index][compartilhar]"] = id }

        return conteudo
    }
}
