/*
 * Exposes action groups through the group repository's own LiveData and forwards each create,
 * read, update and delete call to that repository, returning the repository's LiveData result. The
 * device lists for picking an action's target are separate MutableLiveData values.
 * atualizaDispositivos fills them from the panel and automation repositories.
 */
package br.com.quanono.fullarm.mobile.ui.modules.grupoacao.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.automacao.Pgm
import br.com.quanono.fullarm.mobile.modelo.automacao.Portao
import br.com.quanono.fullarm.mobile.modelo.automacao.Rele
import br.com.quanono.fullarm.mobile.modelo.automacao.Sonoff
import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao
import br.com.quanono.fullarm.mobile.repository.AutomacaoRepository
import br.com.quanono.fullarm.mobile.repository.GrupoAcaoRepository
import br.com.quanono.fullarm.mobile.repository.SistemaSegurancaRepository

/**
 * The action groups of the current system, and the devices an action can command.
 */
class GrupoAcaoViewModel(
    private val repository: GrupoAcaoRepository,
    private val automacaoRepository: AutomacaoRepository,
    private val sistemaSegurancaRepository: SistemaSegurancaRepository
) : ViewModel() {

    /**
     * This is the repository's own LiveData, so the result of each atualizaGrupos call shows up
     * here without re-observing.
     */
    val gruposAcoes: LiveData<List<GrupoAcao>> = repository.grupos
    val paineis = MutableLiveData<List<PainelVirtual>>()
    val portoes = MutableLiveData<List<Portao>>()
    val pgms = MutableLiveData<List<Pgm>>()
    val sonoffs = MutableLiveData<List<Sonoff>>()
    val reles = MutableLiveData<List<Rele>>()

    /**
     * Groups whose ids are in jaEstaoNaLista are left out of gruposAcoes.
     */
    fun atualizaGrupos(jaEstaoNaLista: ArrayList<Int>?) = repository.atualizaGruposDeAcao(jaEstaoNaLista)

    fun getGrupoAcao(id: Int): LiveData<GrupoAcao?> = repository.consultarGruposDeAcao(id)

    fun cadastrarGrupoAcao(grupo: GrupoAcao): LiveData<Boolean> = repository.cadastrarGruposDeAcao(grupo)

    /**
     * acoes holds the ids of the actions removed from the group.
     */
    fun alteraGrupoAcao(grupo: GrupoAcao, acoes: List<Int>): LiveData<Boolean> =
        repository.alteraGruposDeAcao(grupo, acoes)

    fun deletaGrupo(grupoAcao: GrupoAcao): LiveData<Boolean> = repository.deletaGruposDeAcao(grupoAcao)

    fun atualizaDispositivos() {
        // observeForever observers are bound to no lifecycle, so each call registers a new pair
        // that stays registered. They run on the main thread, which is what setting value
        // requires.
        sistemaSegurancaRepository.buscaPaineisDoSistema().observeForever { paineis.value = it }
        automacaoRepository.buscaTodosDispositivos().observeForever { automacao ->
            portoes.value = automacao.portoes
            pgms.value = automacao.pgms
            sonoffs.value = automacao.sonoffs
            reles.value = automacao.reles
        }
    }
}
