/*
 * Error-message extractor that takes only the "os" key from the server's JSON error body.
 */
package br.com.quanono.fullarm.mobile.extrator

class AvisoDeOS : FormularioDeAvisos() {
    companion object {
        private const val CHAVE_OS = "os"
    }

    override val CLASS_TAG: String = "OS_TAG"

    override val chavesDeErro: List<String> = listOf(CHAVE_OS)

}
