/*
 * Maps a token response from JSON; annotations bind snake_case keys, and each field stays null
 * when its key is absent.
 */
package br.com.quanono.fullarm.mobile.modelo.login

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Token
{
    // expires_in lands in a String, so Jackson turns a numeric value into text.
    @JsonProperty("expires_in") var dataDeExpiracao: String? = null
    @JsonProperty("refresh_token") var refreshToken: String? = null
    var scope: String? = null
    @JsonProperty("token_type") var tipoToken:String? = null
    @JsonProperty("access_token") var token:String? = null
}
