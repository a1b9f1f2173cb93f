/*
 * Pairs an integer statusCode with optional error text and has no behavior of its own.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

class DetalhesWebClient(val statusCode:Int,val error:String?) {
}
