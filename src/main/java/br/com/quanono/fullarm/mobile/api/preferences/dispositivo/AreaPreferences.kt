/*
 * Stores device-level phone settings (dialing code, phone number and whether the dashboard is the
 * start screen) in their own preferences file. They are kept apart from session data, so
 * PreferencesRepository.desloga does not clear them.
 */
package br.com.quanono.fullarm.mobile.api.preferences.dispositivo

import android.content.Context

import androidx.core.content.edit

/**
 * A null context leaves preferences null. Reads then return the defaults "55", null and true, and
 * the save methods return null instead of Unit.
 */
class AreaPreferences(context: Context?) {

    private val preferences = context?.getSharedPreferences(CHAVE, Context.MODE_PRIVATE)

    val ddiSalvo: String get() = getDdiSalvo()

    @JvmName("ddiSalvoLido")
    fun getDdiSalvo(): String {
        return preferences?.getString(CHAVE_CODIGO_DE_AREA,CHAVE_CODIGO_DE_AREA_PADRAO) ?: CHAVE_CODIGO_DE_AREA_PADRAO
    }

    val numeroSalvo: String? get() = getNumeroSalvo()

    @JvmName("numeroSalvoLido")
    fun getNumeroSalvo(): String? {
        return preferences?.getString(CHAVE_NUMERO_CELULAR, null)
    }

    val dashboard: Boolean get() {
        return preferences?.getBoolean(CHAVE_DASHBOARD_PRINCIPAL, true) ?: true
    }

    fun salvaDDI(ddi: String): Unit? {
        return preferences?.edit {
            putString(CHAVE_CODIGO_DE_AREA, ddi)
        }
    }

    fun salvaNumero(numero: String): Unit? {
        return preferences?.edit {
            putString(CHAVE_NUMERO_CELULAR, numero)
        }
    }

    fun salvaDashboardComoPrincipal(dashboard: Boolean): Unit? {
        return preferences?.edit {
            putBoolean(CHAVE_DASHBOARD_PRINCIPAL, dashboard)
        }
    }
}
