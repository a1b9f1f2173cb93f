package br.com.quanono.fullarm.mobile.constantes

/*
* Tipo de fundo usado na personalização da tela inicial do app
* */
const val FUNDO_IMAGEM = 1
/**
 * Values start at 1, so 0 matches no background type.
 */
const val FUNDO_COR = 2
