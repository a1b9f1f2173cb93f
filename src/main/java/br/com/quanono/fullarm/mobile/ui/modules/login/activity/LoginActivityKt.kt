/*
 * Intent extra key LoginActivity checks to show the expired-session message.
 */
@file:JvmName("LoginActivityKt")

package br.com.quanono.fullarm.mobile.ui.modules.login.activity

const val SESSAO_EXPIRADA = "SESSAO_EXPIRADA"
