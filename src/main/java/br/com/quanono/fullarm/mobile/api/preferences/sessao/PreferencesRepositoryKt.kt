/*
 * Name of the session preferences file, cleared as a whole by desloga.
 */
package br.com.quanono.fullarm.mobile.api.preferences.sessao

const val CHAVE = "user_preferences"
