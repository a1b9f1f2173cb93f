package br.com.quanono.fullarm.mobile.ui.modules.chat.activity

/**
 * Distinct request codes tell gallery and camera results apart.
 */
private const val ESCOLHER_IMAGEM_NA_GALERIA = 45
private const val TIRAR_FOTO_CAMERA = 46
