/*
 * Supplies the build-config API base URL and the camera image timeout in seconds.
 */
package br.com.quanono.fullarm.mobile.api.retrofit

import br.com.quanono.fullarm.mobile.BuildConfig

internal const val URL_BASE = BuildConfig.URL_BASE
internal const val TIMEOUT_REQUEST_IMAGEM_CAMERA = 5L
