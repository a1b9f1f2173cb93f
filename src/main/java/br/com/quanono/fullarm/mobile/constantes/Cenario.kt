/*
 * These are distinct integer codes 1 to 3, one per CENARIO_EVENTO kind.
 */
package br.com.quanono.fullarm.mobile.constantes

const val CENARIO_EVENTO_ARME = 1
const val CENARIO_EVENTO_DESARME = 2
const val CENARIO_EVENTO_DISPARO = 3
