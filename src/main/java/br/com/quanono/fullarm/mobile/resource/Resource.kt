/*
 * Wraps an optional data value together with an optional error message.
 */
package br.com.quanono.fullarm.mobile.resource

class Resource<T>(val dado: T? = null, val erro: String? = null)
