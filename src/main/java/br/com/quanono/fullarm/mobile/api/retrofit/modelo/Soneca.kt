package br.com.quanono.fullarm.mobile.api.retrofit.modelo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * A duration in separate hours and minutes. Serializable allows Java serialization of instances.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Soneca(
        /**
         * Return the duration in hours
         *
         * @return the duration in hours
         */
        var horas: Int,

        /**
         * Return the duration in minutes
         *
         * @return the duration in minutes
         */
        var minutos: Int) : Serializable
