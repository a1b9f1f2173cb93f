package br.com.quanono.fullarm.mobile.constantes

//GRUPOS DE AÇÕES DISPONIVEIS
const val GRUPO_PGM = 1
/**
 * Action groups are numbered 1 to 5, starting with GRUPO_PGM above.
 */
const val GRUPO_PAINEL = 2
const val GRUPO_PORTAO = 3
const val GRUPO_SONOFF = 4
const val GRUPO_RELE = 5
