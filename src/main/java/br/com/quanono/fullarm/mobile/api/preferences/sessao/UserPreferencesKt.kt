/*
 * Keys for the User fields stored in the session preferences file.
 */
package br.com.quanono.fullarm.mobile.api.preferences.sessao

const val CHAVE_USER_ID = "USER_ID"
const val CHAVE_USER_NOME = "USER_NOME"
const val CHAVE_USER_PERMISSAO = "USER_PERMISSAO"
const val CHAVE_USER_IDIOMA = "USER_IDIOMA"
