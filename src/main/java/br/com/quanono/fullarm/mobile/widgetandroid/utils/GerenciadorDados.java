/*
 * Reads and writes the user_preferences SharedPreferences and saves refreshed login data through
 * PreferencesRepository. newToken stores the user and token from a refresh response. setData and
 * getData keep quoted strings under a key, and getData returns the text "null" for absent keys.
 * salvarDados, carregarDados and deletarDados handle a group of event fields whose keys start with
 * a slot number.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.utils;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.quanono.fullarm.mobile.api.preferences.sessao.PreferencesRepository;
import br.com.quanono.fullarm.mobile.modelo.login.Token;
import br.com.quanono.fullarm.mobile.modelo.login.User;

import org.json.JSONObject;

public class GerenciadorDados {

    /**
     * Reads the "token" and "user" members through getString and parses each again as JSON. The
     * user is saved before the token fields are read, so a response missing access_token leaves
     * the new user saved and returns false. Any missing key, non-numeric id or permissao, or JSON
     * error returns false.
     */
    public boolean newToken(Context context, String responseRefreshToken) {
        try {
            JSONObject jsonObject = new JSONObject(responseRefreshToken);
            JSONObject jsonObjectToken = new JSONObject(jsonObject.getString("token"));
            JSONObject jsonObjectUsuario = new JSONObject(jsonObject.getString("user"));

            PreferencesRepository repository = new PreferencesRepository(context);

            User usuario = new User();
            usuario.setId(Integer.parseInt(jsonObjectUsuario.getString("id")));
            usuario.setIdioma(jsonObjectUsuario.getString("idioma"));
            usuario.setNome(jsonObjectUsuario.getString("desc"));
            usuario.setPermissao(Integer.parseInt(jsonObjectUsuario.getString("permissao")));

            repository.salvaUsuario(usuario);

            // Starts from the saved token and overwrites access, refresh and expiry before saving
            // it back.
            Token token = repository.getToken();
            token.setToken(jsonObjectToken.getString("access_token"));
            token.setRefreshToken(jsonObjectToken.getString("refresh_token"));
            token.setDataDeExpiracao(jsonObjectToken.getString("expires_in"));
            repository.salvaToken(token);
            return true;
        } catch (Exception exption) {
            exption.printStackTrace();
            return false;
        }
    }

    // Values are stored wrapped in quotes; getData strips them again
    public void setData(Context context, String pref, String dado) {
        SharedPreferences prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(pref, "\"" + dado + "\"");
        editor.apply();
    }

    public String getData(Context context, String pref) {
        SharedPreferences prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        String dado = prefs.getString(pref, null);
        if (dado != null) {
            // Removes every double quote, including any inside the value; for example, a stored
            // "abc" with its quotes reads back as abc.
            dado = dado.replace("\"", "");
        } else {
            // A missing key gives the four-letter text null, which callers compare with
            // equals("null").
            dado = "null";
        }
        return dado;
    }

    /**
     * Writes four unquoted strings under keys made by prefixing the slot number; slot 3 gives 3id,
     * 3descricao, 3icone and 3cor, plus the boolean under the bare key 3.
     */
    public void salvarDados(Context context, int posicao, String idEvento, String descricaoEvento, String corEvento, String iconeEvento, Boolean sinalizado) {

        SharedPreferences prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(posicao + "id", idEvento);
        editor.putString(posicao + "descricao", descricaoEvento);
        editor.putString(posicao + "icone", iconeEvento);
        editor.putString(posicao + "cor", corEvento);
        editor.putBoolean(String.valueOf(posicao), sinalizado);
        editor.apply();

    }

    /**
     * Reads the key posicao+sufixo; a missing key returns "ic_error" whatever the suffix, so a
     * missing description also reads as ic_error.
     */
    public String carregarDados(Context context, int posicao, String sufixo) {

        SharedPreferences prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        String dado = prefs.getString(posicao + sufixo, null);
        if (dado == null){
            return "ic_error";
        }
        return dado;
    }

    /**
     * Removes the four string keys of a slot; the boolean stored under the bare number remains.
     */
    public void deletarDados(Context context, int posicao) {
        SharedPreferences prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(posicao + "id");
        editor.remove(posicao + "descricao");
        editor.remove(posicao + "icone");
        editor.remove(posicao + "cor");
        editor.apply();
    }

}
