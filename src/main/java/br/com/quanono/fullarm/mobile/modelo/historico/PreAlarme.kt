/*
 * Plain JSON-mapped record of an int id and three strings, skipping unknown keys.
 */
package br.com.quanono.fullarm.mobile.modelo.historico

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PreAlarme
{
    var id:Int = 0
    var filename:String = ""
    var thumb:String = ""
    var data:String = ""
}
