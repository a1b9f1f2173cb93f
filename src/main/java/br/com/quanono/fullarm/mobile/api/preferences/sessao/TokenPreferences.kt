/*
 * Persists the five Token strings in the session preferences file and rebuilds a Token from them.
 * Any key never saved comes back as null, so with nothing stored every field of the returned Token
 * is null.
 */
package br.com.quanono.fullarm.mobile.api.preferences.sessao

import android.content.SharedPreferences

import br.com.quanono.fullarm.mobile.modelo.login.Token

class TokenPreferences(private val preferences: SharedPreferences) {

    fun tokenSalvo(): Token {
        return Token().apply {
            token = preferences.getString(CHAVE_ACCESS_TOKEN, null)
            dataDeExpiracao = preferences.getString(CHAVE_DATA_EXPIRACAO_TOKEN, null)
            tipoToken = preferences.getString(CHAVE_TIPO_TOKEN, null)
            refreshToken = preferences.getString(CHAVE_REFRESH_TOKEN, null)
            scope = preferences.getString(CHAVE_SKOPE_TOKEN, null)
        }
    }

    fun salvaToken(token: Token) {
        preferences.edit().apply {
            putString(CHAVE_ACCESS_TOKEN, token.token)
            putString(CHAVE_DATA_EXPIRACAO_TOKEN, token.dataDeExpiracao)
            putString(CHAVE_TIPO_TOKEN, token.tipoToken)
            putString(CHAVE_REFRESH_TOKEN, token.refreshToken)
            putString(CHAVE_SKOPE_TOKEN, token.scope)
            // The write reaches disk asynchronously, but later reads through these
            // SharedPreferences see the new values at once.
            apply()
        }
    }
}
