/*
 * These are distinct integer codes 1 to 3, one per TIPO variant.
 */
package br.com.quanono.fullarm.mobile.constantes

const val TIPO_LIGA_DESLIGA = 1
const val TIPO_INVERTER = 2
const val TIPO_SEMPRE_ACIONAR = 3
