/*
 * Wraps the outcome of a web request as a Status plus either decoded dados or an erro message.
 * Each companion factory fixes one status, so callers branch on status rather than on which field
 * is null.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.client

class RespostaWebClient<out T> constructor(val status: Status, val dados: T? = null, val erro: String? = null) {

    /**
     * Each constant has its own companion factory. WebClient.executaRequisicao picks one from the
     * HTTP code or the failure type.
     */
    enum class Status { SUCCESS, BAD, UNAUTHORIZED, SERVER, NOTALLOWED, DESELIALIZE, UNDETERMINED, FORBIDDEN, NOTFOUND }

    companion object {
        fun <T> sucesso(dados: T?): RespostaWebClient<T> = RespostaWebClient(Status.SUCCESS, dados)

        /**
         * Only BAD carries a message, taken from the raw error body.
         */
        fun <T> badRequest(erro: String?): RespostaWebClient<T> = RespostaWebClient(Status.BAD, null, erro)

        fun <T> authorizationError(): RespostaWebClient<T> = RespostaWebClient(Status.UNAUTHORIZED)

        fun <T> serverError(): RespostaWebClient<T> = RespostaWebClient(Status.SERVER)

        fun <T> notAllowed(): RespostaWebClient<T> = RespostaWebClient(Status.NOTALLOWED)

        fun <T> deserialize(): RespostaWebClient<T> = RespostaWebClient(Status.DESELIALIZE)

        fun <T> undetermined(): RespostaWebClient<T> = RespostaWebClient(Status.UNDETERMINED)

        fun <T> forbidden(): RespostaWebClient<T> = RespostaWebClient(Status.FORBIDDEN)

        fun <T> notfound(): RespostaWebClient<T> = RespostaWebClient(Status.NOTFOUND)

    }

}
