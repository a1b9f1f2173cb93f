/*
 * Wraps the JSON list under agendamentos, defaulting to empty and skipping other keys.
 */
package br.com.quanono.fullarm.mobile.modelo.lembrete

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Agendamento : Serializable
{
    var agendamentos: List<LembreteArme> = emptyList()
}
