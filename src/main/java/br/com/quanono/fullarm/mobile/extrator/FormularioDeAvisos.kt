package br.com.quanono.fullarm.mobile.extrator

import android.util.Log
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.IOException

/**
 * Classe responsável por extrair as mensagens de erro do Json
 * retornadas pelo servidor formatando para exibição.
 *
 * para adicionar novas classes, basta estender {@see FormularioDeAvisos} implementando
 * {@see FormularioDeAvisos#chavesDeErro} para definir as chaves do Json
 * que serão capturadas
 */
abstract class FormularioDeAvisos {

    /**
     * Pega o response atual e converte em String para extrair o Json
     *
     * @param response ResponseBody onde está o Json
     * @return String com as mensagens de erro prontas para serem exibidas
     */
    fun pegaMensagem(response: ResponseBody): String {
        return try {
            // string() consumes the body, so it can be read only once. A read failure logs and
            // returns an empty message.
            extraiMensagem(response.string())
        } catch (ignored: IOException) {
            Log.e(CLASS_TAG, "falha ao extrair mensagem da API")
            ""
        }

    }

    fun pegaMensagem(response: String): String {
        return try {
            extraiMensagem(response)
        } catch (ignored: IOException) {
            Log.e(CLASS_TAG, "falha ao extrair mensagem da API")
            ""
        }

    }

    fun extraiMensagem(errorBody: String): String {
        val mensagens = StringBuilder()

        // An unparseable body gives null, so the result is an empty string.
        ResponseParaJson(errorBody)?.run {
            // Output follows chavesDeErro order, not the order of keys in the JSON.
            chavesDeErro.forEach {
                if (has(it)) {
                    val mensagem = getString(it)
                    adicionarMensagem(mensagens, mensagem)
                }
            }
        }
        return mensagens.toString()
    }

    private fun adicionarMensagem(stringBuilder: StringBuilder, mensagem: String) {
        // The newline goes only between messages, never before the first one.
        if (stringBuilder.length > 0) stringBuilder.append("\n")
        stringBuilder.append(mensagem)
    }

    fun ResponseParaJson(response: String): JSONObject? =
            try {
                JSONObject(response).run {
                    // When "erros" exists, keys are looked up only inside it and top-level keys
                    // are ignored. If "erros" is not an object, getJSONObject throws and the
                    // result is null.
                    if (has("erros"))
                        getJSONObject("erros")
                    else
                        this
                }
            } catch (e: Exception) {
                null
            }


    protected abstract val chavesDeErro: List<String>
    protected abstract val CLASS_TAG: String
}
