package br.com.quanono.fullarm.mobile.extrator

/**
 * Classe responsável por extrair as mensagens de erro da API a
 * partir do response do servidor no formato Json
 *
 * para implementar novas chaves basta adicionar na lista
 * {@see AvisosDeLogin#chavesDeErro}
 *
 * para adicionar novas classes, basta estender {@see FormularioDeAvisos} implementando
 * {@see FormularioDeAvisos#chavesDeErro} para definir as chaves do Json
 * que serão capturadas e {@see FormularioDeAvisos#CLASS_TAG} para mostrar no Log.
 */
class AvisosDeLogin : FormularioDeAvisos() {
    companion object {
        private const val CHAVE_NUMERO = "numero"
        private const val CHAVE_MOBILE = "mobile"
        private const val CHAVE_DDI = "ddi"
        private const val CHAVE_ERRO_DESCRICAO = "error_description"
        private const val CHAVE_ERRO = "erro"
        private const val CHAVE_LOGIN = "login"
        private const val CHAVE_PASSWORD = "password"
        private const val CHAVE_DIFERENCA_MILISEGUNDOS = "diferenca_millisegundos"
        private const val numeroNaoCadastrado = "numero_nao_cadastrado"
    }

    override val CLASS_TAG: String = "AvisosDeLogin"

    /**
     * Messages appear in this list's order, joined by newlines. Each key found in the JSON adds
     * its value as a string. A key that is absent is skipped silently.
     */
    override val chavesDeErro: List<String> = listOf(
                CHAVE_NUMERO,
                CHAVE_MOBILE,
                CHAVE_DDI,
                CHAVE_ERRO_DESCRICAO,
                CHAVE_ERRO,
                CHAVE_LOGIN,
                CHAVE_PASSWORD,
                CHAVE_DIFERENCA_MILISEGUNDOS,
                numeroNaoCadastrado
        )
}
