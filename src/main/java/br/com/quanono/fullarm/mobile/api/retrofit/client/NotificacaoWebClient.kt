/*
 * Wraps the push-notification settings endpoints of ConfiguracaoService. Each method creates a
 * MutableLiveData, builds the matching call inside the getTokenHeader callback with the value it
 * supplies as first argument, hands call and LiveData to executaRequisicao, then returns that
 * LiveData for the caller to observe. The system id always comes from preferencias.sistema. The
 * user id comes from preferencias.usuario, or from the idSistema argument when one is given and
 * non-null.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.api.retrofit.RetrofitInicializador
import br.com.quanono.fullarm.mobile.api.retrofit.service.ConfiguracaoService
import br.com.quanono.fullarm.mobile.modelo.configuracao.ModulosPush
import br.com.quanono.fullarm.mobile.modelo.configuracao.PermissaoPush
import br.com.quanono.fullarm.mobile.modelo.configuracao.Som

import okhttp3.ResponseBody

class NotificacaoWebClient(private val preferencias: PreferencesRepository) : WebClient {

    /**
     * Built through a new RetrofitInicializador on first use, not when the client is constructed.
     */
    private val service: ConfiguracaoService by lazy { RetrofitInicializador().configuracaoService }

    fun alteraPermissaoPush(
        idSistema: Int?,
        permissoes: PermissaoPush
    ): MutableLiveData<RespostaWebClient<ResponseBody>> {
        val data = MutableLiveData<RespostaWebClient<ResponseBody>>()
        getTokenHeader(preferencias) {
            // A non-null idSistema replaces the stored user id in the third argument:
            // alteraPermissaoPush(null, p) sends preferencias.usuario.id, while
            // alteraPermissaoPush(7, p) sends 7. The eight PermissaoPush flags are passed by
            // position, so their order must match the service method's parameters.
            val call = service.alteraPermissaoPush(
                it,
                preferencias.sistema.id,
                idSistema ?: preferencias.usuario.id,
                permissoes.arme,
                permissoes.desarme,
                permissoes.alarme,
                permissoes.panico_emergencia,
                permissoes.problemas_falhas,
                permissoes.abertura_fechamento_portao,
                permissoes.ronda,
                permissoes.outros
            )
            executaRequisicao(call, data)
        }
        return data
    }

    fun buscarPermissaoPush(idSistema: Int?): MutableLiveData<RespostaWebClient<PermissaoPush>> {
        val data = MutableLiveData<RespostaWebClient<PermissaoPush>>()
        getTokenHeader(preferencias) {
            val call = service.buscarPermissaoPush(
                it,
                preferencias.sistema.id,
                idSistema ?: preferencias.usuario.id
            )
            executaRequisicao(call, data)
        }
        return data
    }

    /**
     * Has no override parameter and always sends the stored user id, as do buscarSonsNotificacoes
     * and alteraSomNotificacao.
     */
    fun buscarModuloPush(): MutableLiveData<RespostaWebClient<ModulosPush>> {
        val data = MutableLiveData<RespostaWebClient<ModulosPush>>()
        getTokenHeader(preferencias) {
            val call = service.buscarModuloPush(
                it,
                preferencias.sistema.id,
                preferencias.usuario.id
            )
            executaRequisicao(call, data)
        }
        return data
    }

    /**
     * Sends a single ativo flag through receberTodosPush instead of the separate PermissaoPush
     * fields, with the same null fallback for idSistema.
     */
    fun alteraPermissaoPushTotal(idSistema: Int?, ativo: Boolean): MutableLiveData<RespostaWebClient<Boolean>>{
        val data = MutableLiveData<RespostaWebClient<Boolean>>()
        getTokenHeader(preferencias){
            val call = service.receberTodosPush(
                it,
                preferencias.sistema.id,
                idSistema ?: preferencias.usuario.id,
                ativo
            )
            executaRequisicao(call, data)
        }
        return data
    }

    fun buscarSonsNotificacoes(): MutableLiveData<RespostaWebClient<Som>> {
        val data = MutableLiveData<RespostaWebClient<Som>>()
        getTokenHeader(preferencias) {
            val call = service.buscaSonsNotificacoes(
                it,
                preferencias.sistema.id,
                preferencias.usuario.id
            )
            executaRequisicao(call, data)
        }
        return data
    }

    /**
     * tipo and som are passed on unchanged as the last two arguments, and the reply is read as a
     * Som, as in buscarSonsNotificacoes.
     */
    fun alteraSomNotificacao(tipo: String, som: String): MutableLiveData<RespostaWebClient<Som>> {
        val data = MutableLiveData<RespostaWebClient<Som>>()
        getTokenHeader(preferencias) {
            val call = service.alteraSomNotificacao(
                it,
                preferencias.sistema.id,
                preferencias.usuario.id,
                tipo,
                som
            )
            executaRequisicao(call, data)
        }
        return data
    }
}
