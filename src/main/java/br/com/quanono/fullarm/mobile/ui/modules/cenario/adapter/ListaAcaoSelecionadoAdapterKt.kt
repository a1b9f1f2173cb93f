/*
 * Action codes that selected-action rows pass to the adapter's click listener.
 */
@file:JvmName("ListaAcaoSelecionadoAdapterKt")

package br.com.quanono.fullarm.mobile.ui.modules.cenario.adapter

const val REMOVER = 0

const val EDITAR = 1
