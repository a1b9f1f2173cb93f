/*
 * Storage keys for each Token field; changing one leaves values saved under the old key
 * unreadable.
 */
package br.com.quanono.fullarm.mobile.api.preferences.sessao

const val CHAVE_ACCESS_TOKEN = "TOKEN_ACCESS_TOKEN"
const val CHAVE_DATA_EXPIRACAO_TOKEN = "TOKEN_EXPIRE_IN"
const val CHAVE_TIPO_TOKEN = "TOKEN_TYPE"
const val CHAVE_REFRESH_TOKEN = "TOKEN_REFRESH_TOKEN"
const val CHAVE_SKOPE_TOKEN = "TOKEN_SKOPE"
