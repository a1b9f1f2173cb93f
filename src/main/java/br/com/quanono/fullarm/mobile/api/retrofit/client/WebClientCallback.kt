package br.com.quanono.fullarm.mobile.api.retrofit.client

/**
 * quandoSucesso receives the result and quandoFalha a failure message.
 */
interface WebClientCallback<T> {
    fun quandoSucesso(sucesso: T)
    fun quandoFalha(falha: String)
}
