package br.com.quanono.fullarm.mobile.api.retrofit

/**
 * Retrofit rejects a base URL whose path does not end in '/'. Endpoint paths without a leading '/'
 * are appended after "api/".
 */
private const val URL_BASE = "https://api.monitor-service.example/api/"
/**
 * This value is in seconds and is applied separately to the connect, write and read timeouts.
 */
private const val TIMEOUT_REQUEST_IMAGEM_CAMERA = 5L
