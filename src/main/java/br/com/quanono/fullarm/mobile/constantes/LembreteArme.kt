/*
 * Integer codes for arm reminder actions and commands, whose values overlap; for example, 1 means
 * both edit and arm.
 */
package br.com.quanono.fullarm.mobile.constantes

const val LEMBRETE_ACAO_EDITAR = 1
const val LEMBRETE_ACAO_EXCUIR = 2
const val LEMBRETE_COMANDO_ARMAR = 1
const val LEMBRETE_COMANDO_ARMAR_STAY = 2
const val LEMBRETE_COMANDO_DESARMAR = 3
const val LEMBRETE_ACAO_SONECA = 3
const val LEMBRETE_ACAO_CANCELAR_SONECA = 4

const val LEMBRETE_ACAO_ALTERAR = 0
