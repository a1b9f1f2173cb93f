/*
 * Callback that receives an MQTT message with its topic split into path segments.
 */
package br.com.quanono.fullarm.mobile.mqtt

interface MessageArrived {
    fun arrived(topicos: List<String>, message: String)
}
