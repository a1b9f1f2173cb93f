/*
 * Saves and restores the logged-in User's id, name, permission and language. With nothing saved,
 * id and permission read as 0 and name and language as null, which AnalyticsEvents reports as id 0
 * and an empty name.
 */
package br.com.quanono.fullarm.mobile.api.preferences.sessao

import android.content.SharedPreferences

import br.com.quanono.fullarm.mobile.modelo.login.User

class UserPreferences(private val preferences: SharedPreferences) {

    fun usuarioSalvo(): User {
        return User().apply {
            id = preferences.getInt(CHAVE_USER_ID, 0)
            nome = preferences.getString(CHAVE_USER_NOME, null)
            permissao = preferences.getInt(CHAVE_USER_PERMISSAO, 0)
            idioma = preferences.getString(CHAVE_USER_IDIOMA, null)
        }
    }

    fun salvaUsuario(user: User) {
        preferences.edit().apply {
            putInt(CHAVE_USER_ID, user.id)
            putString(CHAVE_USER_NOME, user.nome)
            putInt(CHAVE_USER_PERMISSAO, user.permissao)
            putString(CHAVE_USER_IDIOMA, user.idioma)
            apply()
        }
    }
}
