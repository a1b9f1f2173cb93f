/*
 * Abstract pair of handlers for a nullable success value or failure message.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

abstract class WebClientCallback<T> {
    abstract fun quandoSucesso(sucesso: T?)
    abstract fun quandoFalha(falha: String?)
}
