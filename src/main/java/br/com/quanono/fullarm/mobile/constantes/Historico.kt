/*
 * Integer codes for history event types and for history list filters, kept as two separate
 * numberings.
 */
package br.com.quanono.fullarm.mobile.constantes

const val TIPO_ALARME = 1
const val TIPO_ARME_DESARME = 2
const val TIPO_PANICO_EMERGENCIA = 3
const val TIPO_PROBLEMAS_FALHAS = 4
const val TIPO_EVENTO_FUTURO = 5
const val TIPO_DIVERSOS = 6
const val TIPO_SETOR_INIBIDO = 7
const val TIPO_AUTOMACAO = 8

/**
 * Filter codes are not type codes: arm/disarm is filter 3 but type 2.
 */
const val FILTRO_TODOS = 0
const val FILTRO_ALARMES = 1
const val FILTRO_PANICO_EMERGENCIA = 2
const val FILTRO_ARME_DESARME = 3
const val FILTRO_PROBLEMAS_FALHAS = 4
const val FILTRO_OUTROS = 5
