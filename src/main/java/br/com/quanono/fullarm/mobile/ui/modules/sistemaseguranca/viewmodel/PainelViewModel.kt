/*
 * Exposes one virtual panel's state to a screen. The panel and siren LiveData are looked up once,
 * at construction, from the repository mediator's maps keyed by the panel id. Each command
 * emission for this panel is turned by atualizaComando into a ResourceComando. Commands go out
 * through the repository, and status changes only when atualizaStatus is called.
 */
package br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.modelo.Comando
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.repository.SistemaSegurancaRepository
import br.com.quanono.fullarm.mobile.resource.ResourceComando

class PainelViewModel(private val repository: SistemaSegurancaRepository, val painelVirtual: PainelVirtual) : ViewModel(){

    val status: MutableLiveData<Int> = MutableLiveData()
    /**
     * Read once at construction, so it stays null if the mediator had no entry for this id at that
     * moment.
     */
    val painel: MutableLiveData<PainelVirtual?>? = repository.mediador.paineis[painelVirtual.id]
    val sirene = repository.mediador.sireneAtiva[painelVirtual.id]

    fun get_status(): Int?{
        return status.value
    }

    /**
     * Returns null when the mediator has no command stream for this panel. Each call builds a new
     * switchMap LiveData.
     */
    fun statusComando(): LiveData<ResourceComando<Comando>>? {
        return repository.mediador.comandos[painelVirtual.id]?.let {
            Transformations.switchMap(it, ::atualizaComando)
        }
    }

    private fun atualizaComando(comando: Comando?): LiveData<ResourceComando<Comando>> {
        val live: MutableLiveData<ResourceComando<Comando>> = MutableLiveData()
        comando?.let {
            when {
                // A null status throws here. For status 4 or more, the second flag is true only
                // when the command is found among those sent from this device.
                it.status!! > 3 -> {
                    // Copies the inhibited sectors when the command was sent from this device
                    val comandoDriver = repository.removeComandoDosEnviados(it)
                    if (comandoDriver != null) {
                        comando.setores_inibidos = comandoDriver.setores_inibidos
                        live.value = ResourceComando(comando, true, true)
                    } else {
                        live.value = ResourceComando(comando, false, true)
                    }
                }
                // Status 3 sets the third flag without checking the sent list. Lower statuses fall
                // to the one-argument constructor.
                it.status!! == 3 -> {
                    live.value = ResourceComando(comando, false, true)
                }
                else -> live.value = ResourceComando(comando)
            }
        }
        // A null comando returns a LiveData that never gets a value.
        return live
    }

    fun enviarComando(comando: Int, setores: ArrayList<Int>? = null): LiveData<Boolean>{
        return repository.enviarComando(painelVirtual.id, comando, setores)
    }

    fun atualizaStatus(painelVirtual: PainelVirtual){
        status.value = painelVirtual.status
    }
}
