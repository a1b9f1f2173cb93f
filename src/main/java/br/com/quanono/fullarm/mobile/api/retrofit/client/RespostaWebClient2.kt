/*
 * Holds optional DetalhesWebClient details alongside optional dados; both may be null.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

class RespostaWebClient2<out T> (
    val detalhes: DetalhesWebClient?,
    val dados: T?
)
