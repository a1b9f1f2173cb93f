/*
 * Keeps one LiveData per panel id for the panel itself, its latest command and its siren state, so
 * observers can follow a single panel. atualizaPaineis rebuilds the panel and command entries from
 * a new list; atualizaComando and autalizaSirene post only to ids that are already registered.
 */
package br.com.quanono.fullarm.mobile.mqtt

import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.modelo.Comando
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual

class MediadorDePaineis {

    /**
     * Each call to atualizaPaineis replaces these LiveData objects with new ones, so observers
     * attached to the old instances must look up the id again.
     */
    val paineis = HashMap<Int, MutableLiveData<PainelVirtual?>>()
    val comandos = HashMap<Int, MutableLiveData<Comando?>>()
    val sireneAtiva = HashMap<Int, MutableLiveData<Boolean>>()

    fun atualizaPaineis(paineis: List<PainelVirtual>) {
        // The siren map is not cleared, so siren entries for ids missing from the new list remain.
        this.paineis.clear()
        comandos.clear()
        paineis.forEach {
            inicializaCampos(it)
        }
    }

    private fun inicializaCampos(painel: PainelVirtual) {
        paineis[painel.id] = MutableLiveData<PainelVirtual?>().apply { postValue(painel) }
        comandos[painel.id] = MutableLiveData<Comando?>().apply { postValue(null) }
        sireneAtiva[painel.id] = MutableLiveData<Boolean>().apply { postValue(false) }
    }

    /**
     * A command for an unknown id_painel is dropped; postValue lets this run off the main thread.
     */
    fun atualizaComando(comando: Comando) {
        comandos[comando.id_painel]?.postValue(comando)
    }

    fun autalizaSirene(id: Int, sireneAtiva: Boolean) {
        this.sireneAtiva[id]?.postValue(sireneAtiva)
    }

}
