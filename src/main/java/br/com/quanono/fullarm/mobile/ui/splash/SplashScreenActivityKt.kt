/*
 * Holds the splash screen delay and builds an Ocorrencia from a JSON object by reading each field
 * from its own snake_case key.
 */
@file:JvmName("SplashScreenActivityKt")

package br.com.quanono.fullarm.mobile.ui.splash

import br.com.quanono.fullarm.mobile.modelo.ocorrencias.Ocorrencia
import org.json.JSONObject

/**
 * Tempo, em milissegundos, da splash screen.
 */
internal const val TEMPO_DA_SPLASH_SCREEN = 200L

/**
 * Missing keys don't throw, because optString and optInt return defaults instead, so a status
 * without a value becomes 0.
 */
fun JSONObject.toOcorrencia() = Ocorrencia().apply {
    eventoPrincipal = optString("evento_principal")
    descricaoPainel = optString("desc_painel")
    horaOcorrencia = optString("hora_ocorrencia")
    idOcorrencia = optString("id_ocorrencia")
    statusOcorrencia = optInt("status_ocorrencia")
}
