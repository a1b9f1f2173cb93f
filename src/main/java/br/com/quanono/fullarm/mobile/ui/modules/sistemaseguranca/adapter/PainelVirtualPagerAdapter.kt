package br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca.adapter

/* Tag usada para enviar o objeto do painel virtual para o fragment */
const val PAINEL_VIRTUAL = "painel_virtual"
