/*
 * Maps a Sistema to and from four keys in the session preferences file, writing all four in one
 * apply.
 */
package br.com.quanono.fullarm.mobile.api.preferences.sessao

import android.content.SharedPreferences

import br.com.quanono.fullarm.mobile.modelo.Sistema

class SistemaPreferences(private val preferences: SharedPreferences) {

    fun sistemaSalvo(): Sistema {
        return Sistema().apply {
            descricao = preferences.getString(CHAVE_SISTEMA_DESCRICAO, "").toString()
            tz = preferences.getString(CHAVE_SISTEMA_TIME_ZONE, "").toString()
            // Int.MIN_VALUE marks that no system id was saved. Missing text fields come back as
            // empty strings.
            id = preferences.getInt(CHAVE_SISTEMA_ID, Int.MIN_VALUE)
            manutencao = preferences.getBoolean(CHAVE_SISTEMA_MANUTENCAO, false)
        }
    }

    fun salvaSistema(sistema: Sistema) {
        preferences.edit().apply {
            putString(CHAVE_SISTEMA_DESCRICAO, sistema.descricao)
            putString(CHAVE_SISTEMA_TIME_ZONE, sistema.tz)
            putInt(CHAVE_SISTEMA_ID, sistema.id)
            putBoolean(CHAVE_SISTEMA_MANUTENCAO, sistema.manutencao)
            apply()
        }
    }
}
