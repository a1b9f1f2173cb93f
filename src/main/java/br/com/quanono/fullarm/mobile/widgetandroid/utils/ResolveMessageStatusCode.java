/*
 * Maps an HTTP status code to a translated message in two settings, a general execution and a
 * token refresh, reading the user's language from preferences on each lookup. Codes 200 to 299
 * give the success key. 400, 401, 403, 404, 405 and 408 have their own keys, and any other code
 * falls to "ops". The result is returned and also left in the message field.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.utils;

import android.content.Context;

public class ResolveMessageStatusCode {

    /**
     * Most recent result; each call overwrites it.
     */
    String message;
    GerenciadorDados gerenciadorDados = new GerenciadorDados();

    /**
     * Example: 201 gives executado_sucesso, 404 gives executado_falha and 500 gives ops. A null
     * statusCode throws NullPointerException when it is unboxed for the range test.
     */
    public String resolveExecucao(Context context, Integer statusCode) {
        Tradutor traduzir = new Tradutor(context);
        if (statusCode >= 200 && statusCode < 300) {
            message = traduzir.traduzir("executado_sucesso", gerenciadorDados.getData(context, "USER_IDIOMA"));
        } else {
            switch (statusCode) {
                case 400:
                    message = traduzir.traduzir("executado_falha", gerenciadorDados.getData(context, "USER_IDIOMA"));
                    break;
                // 401, 403 and 405 all map to sem_permissao, while 400 and 404 share
                // executado_falha.
                case 401:
                    message = traduzir.traduzir("sem_permissao", gerenciadorDados.getData(context, "USER_IDIOMA"));
                    break;
                case 403:
                    message = traduzir.traduzir("sem_permissao", gerenciadorDados.getData(context, "USER_IDIOMA"));
                    break;
                case 404:
                    message = traduzir.traduzir("executado_falha", gerenciadorDados.getData(context, "USER_IDIOMA"));
                    break;
                case 405:
                    message = traduzir.traduzir("sem_permissao", gerenciadorDados.getData(context, "USER_IDIOMA"));
                    break;
                case 408:
                    message = traduzir.traduzir("time_out", gerenciadorDados.getData(context, "USER_IDIOMA"));
                    break;
                default:
                    message = traduzir.traduzir("ops", gerenciadorDados.getData(context, "USER_IDIOMA"));
                    break;
            }
        }
        return message;
    }

    /**
     * Same ranges as resolveExecucao but with refresh keys: 401, 403 and 405 share
     * refresh_sem_permissao, 404 gets not_found_refresh_token, and 408 reuses time_out.
     */
    public String resolveRefreshToken(Context context, Integer statusCode) {
        Tradutor traduzir = new Tradutor(context);
        if (statusCode >= 200 && statusCode < 300) {
            message = traduzir.traduzir("refresh_sucess", gerenciadorDados.getData(context, "USER_IDIOMA"));
        } else {
            switch (statusCode) {
                case 400:
                    message = traduzir.traduzir("falha_refresh", gerenciadorDados.getData(context, "USER_IDIOMA"));
                    break;
                case 401:
                    message = traduzir.traduzir("refresh_sem_permissao", gerenciadorDados.getData(context, "USER_IDIOMA"));
                    break;
                case 403:
                    message = traduzir.traduzir("refresh_sem_permissao", gerenciadorDados.getData(context, "USER_IDIOMA"));
                    break;
                case 404:
                    message = traduzir.traduzir("not_found_refresh_token", gerenciadorDados.getData(context, "USER_IDIOMA"));
                    break;
                case 405:
                    message = traduzir.traduzir("refresh_sem_permissao", gerenciadorDados.getData(context, "USER_IDIOMA"));
                    break;
                case 408:
                    message = traduzir.traduzir("time_out", gerenciadorDados.getData(context, "USER_IDIOMA"));
                    break;
                default:
                    message = traduzir.traduzir("ops", gerenciadorDados.getData(context, "USER_IDIOMA"));
                    break;
            }
        }
        return message;
    }
}
