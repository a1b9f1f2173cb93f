/*
 * Key names and the default dialing code used by AreaPreferences.
 */
package br.com.quanono.fullarm.mobile.api.preferences.dispositivo

const val CHAVE = "celular_preferences"

const val CHAVE_CODIGO_DE_AREA = "CHAVE_CODIGO_DE_AREA"

/**
 * Returned by getDdiSalvo when nothing is saved.
 */
const val CHAVE_CODIGO_DE_AREA_PADRAO = "55"

const val CHAVE_NUMERO_CELULAR = "CHAVE_NUMERO_CELULAR"

const val CHAVE_DASHBOARD_PRINCIPAL = "CHAVE_DASHBOARD_COMO_TELA_INICIAL"
