package br.com.quanono.fullarm.mobile.ui.modules.grupoacao

/**
 * Action kinds as consecutive indices starting at 0.
 */
private const val PAINEL = 0
private const val PORTAO = 1
private const val PGM = 2
private const val SONOFF = 3
private const val RELE = 4
