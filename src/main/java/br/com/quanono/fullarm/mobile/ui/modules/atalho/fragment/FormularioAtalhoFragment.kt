package br.com.quanono.fullarm.mobile.ui.modules.atalho.fragment

/**
 * Distinct values keep the add and edit action-group cases apart.
 */
private const val ADICIONAR_GRUPO_ACAO = 42

private const val EDITAR_GRUPO_ACAO = 44
