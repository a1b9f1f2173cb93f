/*
 * Intent extra keys shared by the group list screen and its callers.
 */
@file:JvmName("GrupoAcaoActivityKt")

package br.com.quanono.fullarm.mobile.ui.modules.grupoacao.activity

const val EXTRA_GRUPO_ACAO_NA_LISTA = "GRUPO_ACAO_JA_ESTAO_SELECIONADO"
const val EXTRA_GRUPO_ACAO_SELECIONADO = "GRUPO_ACAO"
