/*
 * Keys under which SistemaPreferences stores each Sistema field in the session file.
 */
package br.com.quanono.fullarm.mobile.api.preferences.sessao

const val CHAVE_SISTEMA_DESCRICAO = "SISTEMA_DESCRICAO"
const val CHAVE_SISTEMA_TIME_ZONE = "SITEMA_TZ"
const val CHAVE_SISTEMA_ID = "SISTEMA_ID"
const val CHAVE_SISTEMA_MANUTENCAO = "SITEMA_MANUTENCAO"
