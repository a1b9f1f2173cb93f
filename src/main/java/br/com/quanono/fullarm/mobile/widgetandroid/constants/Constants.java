/*
 * Collects shared string constants: keys, the backend base address from the build configuration,
 * endpoint paths and JSON field names. The endpoint paths begin with a version segment and have no
 * leading slash, so they read as relative to BASE_URL.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.constants;

import br.com.quanono.fullarm.mobile.BuildConfig;

public class Constants {

    public static final String KEY_ID = "KEY_ID";


    public static final String NATIVE = "user_preferences";
    public static final String LINGUAGEM = "USER_IDIOMA";

    public static final String TOKEN = "TOKEN_ACCESS_TOKEN";
    public static final String REFRESH_TOKEN = "TOKEN_REFRESH_TOKEN";
    public static final String EXPIRES_IN = "TOKEN_EXPIRE_IN";

    /**
     * Taken from BuildConfig, so its value comes from the build setup rather than from this source
     * file.
     */
    public static final String BASE_URL = BuildConfig.URL_BASE;
    public static final String GET_USUARIOS = "v1/usuario/sistemas";
    public static final String GETCODIGO = "v1/login/codigo";
    public static final String CONFIRMAR_CODIGO ="v1/login/codigo/confirmar";
    /**
     * GETTOKEN and EXECUTAR_WIDGETS end in a slash, unlike the other paths, so a further segment
     * can be appended directly.
     */
    public static final String GETTOKEN = "v1/login/token/";

    public static final String GET_WIDGETS = "v1/login/atalho";
    public static final String EXECUTAR_WIDGETS = "v1/cenario/";

    public static final String GET_PERMISSION = "v1/login/widget/permissao";
    public static final String POST_EVENTO = "v1/eventos/fullarm";

    public static final String GET_PERMISSION_ENTRADA_ASSISTIDA = "v1/entrada-assistida/permissoes";

    // Constantes JSON


    public static final String HEADER = "header";
    /**
     * Used as JSON keys, so each must match the payload's field name exactly, including case.
     */
    public static final String COR = "cor";
    public static final String ID = "id";
    public static final String MENSAGEM = "mensagem";
    public static final String DESC = "descricao";
    public static final String ICONE = "icone";
    public static final String ATIVO = "ativo";
    public static final String ACCESS_TOKEN = "access_token";

    //  Ícone não encontrado
    public static final String NOT_FOUND = "ic_error";

    /**
     * IDIOMA and LINGUAGEM above hold different strings, so the two cannot stand in for each
     * other.
     */
    public static final String IDIOMA = "idioma";

}
