package br.com.quanono.fullarm.mobile.constantes

/*
* Status possíveis da ocorrência
* */
const val OCORRENCIA_STATUS_FINALIZADA = 0
/**
 * FINALIZADA is 0, so a zero status means finished.
 */
const val OCORRENCIA_STATUS_ANDAMENTO = 1

/*
* Tipo de log da ocorrência
* */
const val OCORRENCIA_LOG_OCORRENCIA_GERADA = 1
const val OCORRENCIA_LOG_CHAT = 2
const val OCORRENCIA_LOG_OPERADOR = 3

/*
* Tipo de ocorrência
* */
const val OCORRENCIA_EVENTO_ARMADO = 1
const val OCORRENCIA_EVENTO_DESARMADO = 2
const val OCORRENCIA_EVENTO_ALARME = 3
const val OCORRENCIA_EVENTOS_DE_EMERGENCIA = 4
const val OCORRENCIA_EVENTO_FALHA = 5
const val OCORRENCIA_EVENTO_GATE = 6
const val OCORRENCIA_EVENTO_RESTAURACAO = 7
const val OCORRENCIA_EVENTO_ENTRADA_SAIDA = 8

/*
* Tipo de mídia
* */
const val OCORRENCIA_MIDIA_FOTO = 0
const val OCORRENCIA_MIDIA_VIDEO = 1
