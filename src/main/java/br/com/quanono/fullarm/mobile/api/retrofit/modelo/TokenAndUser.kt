/*
 * Pairs an auth token with its user; both stay null until assigned.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.modelo

import br.com.quanono.fullarm.mobile.modelo.login.Token
import br.com.quanono.fullarm.mobile.modelo.login.User

class TokenAndUser {
    var token: Token? = null
    var user: User? = null
}
