/*
 * Integer codes for the panel status and for the sensor type.
 */
package br.com.quanono.fullarm.mobile.constantes

/*
* Status possíveis do painel
* */
const val STATUS_PAINEL_DESCONECTADO = -1
/**
 * The status values are not contiguous: disconnected is -1, and 2 is not used.
 */
const val STATUS_PAINEL_DESARMADO = 0
const val STATUS_PAINEL_ARMADO = 1
const val STATUS_PAINEL_DISPARADO = 4
const val STATUS_PAINEL_ARMADO_STAY = 3

/*
* Tipo de sensor
* */
const val SENSOR_IVP = 2
const val SENSOR_AGNETICO = 3
const val SENSOR_OPTICO = 4
