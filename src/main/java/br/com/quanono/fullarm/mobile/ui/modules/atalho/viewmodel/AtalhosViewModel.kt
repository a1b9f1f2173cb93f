/*
 * Exposes the shortcut list for one of two tabs and passes run, delete and refresh requests
 * straight to AtalhoRepository. A selector starting at 0 drives switchMap, so atalhos follows the
 * repository list chosen by the latest seleciona call.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.modelo.Atalho
import br.com.quanono.fullarm.mobile.repository.AtalhoRepository

class AtalhosViewModel(
    private val atalhoRepository: AtalhoRepository
): ViewModel(){
    private val selecionado = MutableLiveData<Int>().apply { value = 0 }
    var temCompartilhados = false
    val atalhos: LiveData<List<Atalho>> = Transformations.switchMap(selecionado, ::atualizaAtalhos)

    private fun atualizaAtalhos(selecionado: Int) : LiveData<List<Atalho>> =
        if(selecionado == 0){
            atalhoRepository.meusAtalhos
        } else {
            atalhoRepository.atalhosCompartilhados
        }

    fun atualizaTodosAtalhos() {
        atalhoRepository.consultaAtalhosCadastrados()
    }


    fun executaAtalho(idAtalho: Int): LiveData<Boolean> =
        atalhoRepository.executaAtalho(idAtalho)

    fun deletaAtalho(idAtalho: Int) : LiveData<Boolean> =
        atalhoRepository.deletaAtalho(idAtalho)

    fun seleciona(tipo: Int) {
        selecionado.value = tipo
    }

    fun temAtalhosCompartilhados(): Boolean{

        // Once true, the flag is never read again from the repository. A shared list that has no
        // value yet counts as false.
        if(!temCompartilhados){
            temCompartilhados = atalhoRepository.atalhosCompartilhados.value?.isNotEmpty() ?: false
        }

        return temCompartilhados
    }
}
