/*
 * Two distinct private integer constants, visible only within this file.
 */
package br.com.quanono.fullarm.mobile.ui.modules.cenario.fragment

private const val ADICIONAR_GRUPO_ACAO = 51

private const val EDITAR_GRUPO_ACAO = 52
