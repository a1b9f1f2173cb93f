/*
 * Sends command and shortcut outcomes to Firebase Analytics, attaching the logged-in user's id and
 * name, which are read from the session preferences at the moment each event is built. Panel and
 * shortcut calls log one event each. Automation calls may log several events that share one
 * bundle.
 */
package br.com.quanono.fullarm.mobile

import android.content.Context
import android.os.Bundle

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsEvents(
    context: Context,
    private val preferencias: PreferencesRepository
) {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun eventoPainel(id: Int, comando: Int, sucesso: Boolean, inDashboard: Boolean) {
        firebaseAnalytics.logEvent(PAINEL, Bundle().apply {
            putBoolean("comando_enviado_sucesso", sucesso)
            putInt("tipo_comando", comando)
            putBoolean("in_dashboard", inDashboard)
            putString("descricao_login", descricaoLogin)
            putInt("id_painel", id)
            putInt("id_login", idLogin)
        })
    }

    fun eventoAutomacao(comando: EnviarComando, sucesso: Boolean, inDashboard: Boolean) {
        val bundle = Bundle().apply {
            putBoolean("comando_enviado_sucesso", sucesso)
            putInt("tipo_comando", comando.comando)
            putBoolean("in_dashboard", inDashboard)
            putString("descricao_login", descricaoLogin)
            // Only the ids that are set go into the bundle. A command with idPgm = 3 and idRele =
            // 7 carries id_pgm and id_rele, and is then logged twice, as PGM and as RELE, with
            // that same bundle; if all four ids are null, nothing is logged.
            comando.idPgm?.let { putInt("id_pgm", it) }
            comando.idDispositivo?.let { putInt("id_sonoff", it) }
            comando.idSistemaPortao?.let { putInt("id_portao", it) }
            comando.idRele?.let { putInt("id_rele", it) }
            putInt("id_login", idLogin)
        }
        // One event is logged for each kind of device present in the command
        if (comando.idPgm != null) {
            firebaseAnalytics.logEvent(PGM, bundle)
        }
        if (comando.idDispositivo != null) {
            firebaseAnalytics.logEvent(SONOFF, bundle)
        }
        if (comando.idSistemaPortao != null) {
            firebaseAnalytics.logEvent(PORTAO, bundle)
        }
        if (comando.idRele != null) {
            firebaseAnalytics.logEvent(RELE, bundle)
        }
    }

    fun eventoAtalho(id: Int, sucesso: Boolean, inDashboard: Boolean) {
        firebaseAnalytics.logEvent(ATALHO, Bundle().apply {
            putBoolean("comando_enviado_sucesso", sucesso)
            putBoolean("in_dashboard", inDashboard)
            putString("descricao_login", descricaoLogin)
            putInt("id_atalho", id)
            putInt("id_login", idLogin)
        })
    }

    /**
     * Re-read from preferences on every access, so each event reflects whoever is stored at that
     * moment; with no saved user this is 0.
     */
    private val idLogin: Int
        get() = preferencias.getUsuario().id

    /**
     * A missing name is sent as an empty string rather than left out.
     */
    private val descricaoLogin: String
        get() = preferencias.getUsuario().nome ?: ""
}

/**
 * Event names sent to Firebase; in eventoAutomacao each device kind maps to one of them.
 */
private const val PAINEL = "envio_de_comando_painel"
private const val PGM = "envio_de_comando_pgm"
private const val SONOFF = "envio_de_comando_sonoff"
private const val PORTAO = "envio_de_comando_portao"
private const val RELE = "envio_de_comando_rele"
private const val ATALHO = "executar_atalho"
