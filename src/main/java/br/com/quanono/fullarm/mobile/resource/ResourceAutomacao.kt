/*
 * Pairs an optional automation value with an optional Comando.
 */
package br.com.quanono.fullarm.mobile.resource

import br.com.quanono.fullarm.mobile.modelo.Comando

class ResourceAutomacao<T>(val automacao: T? = null, val comando: Comando? = null)
