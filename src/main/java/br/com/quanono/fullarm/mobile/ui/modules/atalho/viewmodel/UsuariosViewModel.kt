/*
 * Thin view model that hands the screen the repository's user and system lists. Each getter calls
 * UsuarioRepository again on every call instead of keeping the LiveData.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.modelo.Usuario
import br.com.quanono.fullarm.mobile.repository.UsuarioRepository

class UsuariosViewModel (
    private val repository: UsuarioRepository
) : ViewModel(){

    fun getUsuario(): LiveData<List<Usuario>> = repository.consultaTodosUsuario()
    fun getSistemas(): LiveData<List<Sistema>> = repository.consultaSistemas()

}
