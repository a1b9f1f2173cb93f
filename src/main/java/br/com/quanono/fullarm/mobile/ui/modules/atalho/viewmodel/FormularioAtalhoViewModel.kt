/*
 * Backs the shortcut form: it loads, creates and edits shortcuts through AtalhoRepository and
 * returns the repository's LiveData result for each. It also holds the colour and icon picked in
 * the form. Construction attaches a lifecycle-free observer to the repository's form error stream,
 * and onCleared detaches it, so errors reach TratadorDeErros for as long as the view model lives.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.api.retrofit.client.RespostaWebClient
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.Atalho
import br.com.quanono.fullarm.mobile.repository.AtalhoRepository

class FormularioAtalhoViewModel(
    private val repository: AtalhoRepository,
    private val tratador: TratadorDeErros
) : ViewModel(){

    // Non-null errors are handed to tratador and then cleared through limpaErro. Null values
    // are ignored. The observer stays attached until the view model is cleared.
    private val observadorDeErro = Observer<RespostaWebClient.Status?> {
        if (it != null) {
            tratador.trata(it)
            // This runs only after trata returns, so an exception from the handler leaves the
            // error in the repository.
            repository.limpaErro()
        }
    }

    init {
        // observeForever ignores lifecycles, so this registration must stay paired with the
        // removal in onCleared.
        repository.formuarioErro.observeForever(observadorDeErro)
    }

    override fun onCleared() {
        repository.formuarioErro.removeObserver(observadorDeErro)
        super.onCleared()
    }

    fun getAtalho(id: Int): LiveData<Atalho?> =
        repository.consultaAtalho(id)

    fun cadastrarAtalho(atalho: Atalho): LiveData<Boolean> =
        repository.cadastraNovoAtalho(atalho)

    /**
     * excluirUsuario and excluirAcao are id lists that go to the repository unchanged with the
     * edited shortcut.
     */
    fun alteraAtalho(atalho: Atalho,
                     excluirUsuario: List<Int>,
                     excluirAcao: List<Int>): LiveData<Boolean> =
        repository.alteraAtalhoExistente(atalho, excluirUsuario, excluirAcao)

    /**
     * The defaults "dark" and "ic_incadescent" hold until atualizaCor or atualizaIcone run.
     * Setting value must happen on the main thread.
     */
    val cor = MutableLiveData<String>().apply { value = "dark" }
    val icone = MutableLiveData<String>().apply { value = "ic_incadescent" }

    fun atualizaIcone(res: String) {
        icone.value = res
    }

    fun atualizaCor(res: String) {
        cor.value = res
    }


}
