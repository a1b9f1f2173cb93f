/*
 * HTTP status codes and ranges that WebClient.executaRequisicao maps to RespostaWebClient
 * statuses.
 */
@file:JvmName("RespostaWebClientKt")

package br.com.quanono.fullarm.mobile.api.retrofit.client

// Constantes
val SUCESS = 200..299
const val BAD_REQUEST = 400
const val UNAUTHORIZED = 401
const val FORBIDDEN = 403
const val NOTALLOWED = 405
const val NOTFOUND = 404
val SERVER_ERROR = 500..550
