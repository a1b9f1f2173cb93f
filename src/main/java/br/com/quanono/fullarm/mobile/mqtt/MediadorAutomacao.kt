/*
 * Holds one LiveData per automation device, keyed by device id, in four maps with one map per
 * device type. atualizaTodosDipositivos rebuilds all four maps from an Automacao snapshot through
 * preenche. preenche empties a map and posts each device wrapped in a ResourceAutomacao.
 */
package br.com.quanono.fullarm.mobile.mqtt

import androidx.lifecycle.MutableLiveData

import br.com.quanono.fullarm.mobile.modelo.automacao.Automacao
import br.com.quanono.fullarm.mobile.modelo.automacao.Pgm
import br.com.quanono.fullarm.mobile.modelo.automacao.Portao
import br.com.quanono.fullarm.mobile.modelo.automacao.Rele
import br.com.quanono.fullarm.mobile.modelo.automacao.Sonoff
import br.com.quanono.fullarm.mobile.resource.ResourceAutomacao

/**
 * The live state of each automation device, by device id, as MediadorDePaineis keeps the panels.
 */
class MediadorAutomacao {

    val portoes = HashMap<Int, MutableLiveData<ResourceAutomacao<Portao>>>()
    val pgms = HashMap<Int, MutableLiveData<ResourceAutomacao<Pgm>>>()
    val sonoffs = HashMap<Int, MutableLiveData<ResourceAutomacao<Sonoff>>>()
    val reles = HashMap<Int, MutableLiveData<ResourceAutomacao<Rele>>>()

    /**
     * Every device gets new LiveData objects, so observers must re-subscribe.
     */
    fun atualizaTodosDipositivos(automacao: Automacao) {
        preenche(portoes, automacao.portoes) { it.id }
        preenche(pgms, automacao.pgms) { it.id }
        preenche(sonoffs, automacao.sonoffs) { it.id }
        preenche(reles, automacao.reles) { it.id }
    }

    private fun <T> preenche(
        mapa: HashMap<Int, MutableLiveData<ResourceAutomacao<T>>>,
        dispositivos: List<T>,
        id: (T) -> Int
    ) {
        // Clearing first drops devices that are missing from the new snapshot. When two devices
        // share an id, the one listed last wins.
        mapa.clear()
        dispositivos.forEach {
            // postValue delivers later on the main thread, so this can be called from any thread.
            mapa[id(it)] = MutableLiveData<ResourceAutomacao<T>>().apply { postValue(ResourceAutomacao(it)) }
        }
    }
}
