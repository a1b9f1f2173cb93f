/*
 * Wraps a JSON object of messages keyed by string and keeps the keys in insertion order.
 */
package br.com.quanono.fullarm.mobile.modelo.chat

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Mensagens {
    var mensagens: LinkedHashMap<String,Mensagem> = LinkedHashMap()
}
