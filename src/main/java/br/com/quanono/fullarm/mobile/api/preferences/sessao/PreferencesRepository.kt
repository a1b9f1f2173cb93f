/*
 * Gives one entry point to the session preferences file. Each read and write is delegated to
 * UserPreferences, TokenPreferences or SistemaPreferences, all built on the same
 * SharedPreferences. Nothing is cached: every getter reads the file anew.
 */
package br.com.quanono.fullarm.mobile.api.preferences.sessao

import android.content.Context

import br.com.quanono.fullarm.mobile.modelo.Sistema
import br.com.quanono.fullarm.mobile.modelo.login.Token
import br.com.quanono.fullarm.mobile.modelo.login.User

class PreferencesRepository(context: Context) {

    private val preferences = context.getSharedPreferences(CHAVE, Context.MODE_PRIVATE)

    val usuario: User get() = getUsuario()

    @JvmName("usuarioSalvo")
    fun getUsuario(): User {
        return UserPreferences(preferences).usuarioSalvo()
    }

    val token: Token get() = getToken()

    @JvmName("tokenSalvo")
    fun getToken(): Token {
        return TokenPreferences(preferences).tokenSalvo()
    }

    val sistema: Sistema get() = getSistema()

    @JvmName("sistemaSalvo")
    fun getSistema(): Sistema {
        return SistemaPreferences(preferences).sistemaSalvo()
    }

    /**
     * Clears every session key at once (user, token and system) in this file only; device settings
     * in AreaPreferences survive. The write is applied asynchronously.
     */
    fun desloga() {
        preferences.edit().apply {
            clear()
            apply()
        }
    }

    fun salvaUsuario(usuario: User) {
        UserPreferences(preferences).apply {
            salvaUsuario(usuario)
        }
    }

    fun salvaToken(token: Token) {
        TokenPreferences(preferences).apply {
            salvaToken(token)
        }
    }

    fun salvaSistema(sistema: Sistema) {
        SistemaPreferences(preferences).apply {
            salvaSistema(sistema)
        }
    }
}
