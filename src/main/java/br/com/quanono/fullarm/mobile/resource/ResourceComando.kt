/*
 * Carries optional data plus error and finished flags, both false by default.
 */
package br.com.quanono.fullarm.mobile.resource

class ResourceComando<T>(val dado: T? = null, val erro: Boolean = false, val finalizado: Boolean = false)
