package br.com.quanono.fullarm.mobile.helper

import android.content.Context
import android.content.res.Configuration

import br.com.quanono.fullarm.mobile.api.preferences.sessao.CHAVE
import br.com.quanono.fullarm.mobile.api.preferences.sessao.CHAVE_USER_IDIOMA

import java.util.Locale

/**
 * The app's language ("pt", "es" or "en"), kept with the user's data, where the widgets read it too.
 */
object LocalHelper {

    /** Applies the saved language, or the device's when none is saved. */
    @JvmStatic
    fun onAttach(context: Context) {
        aplica(context, getLanguage(context))
    }

    /** Saves and applies the user's language. */
    @JvmStatic
    fun onAttach(context: Context?, idioma: String) {
        setLocale(context, idioma)
    }

    /** The language part only: the server's "pt-BR" reads as "pt". */
    @JvmStatic
    fun getLanguage(context: Context?): String {
        val idioma = context?.getSharedPreferences(CHAVE, Context.MODE_PRIVATE)?.getString(CHAVE_USER_IDIOMA, null)
            ?: Locale.getDefault().language
        return Locale.forLanguageTag(idioma).language
    }

    @JvmStatic
    fun setLocale(context: Context?, idioma: String) {
        context ?: return
        context.getSharedPreferences(CHAVE, Context.MODE_PRIVATE).edit().putString(CHAVE_USER_IDIOMA, idioma).apply()
        aplica(context, idioma)
    }

    private fun aplica(context: Context, idioma: String) {
        val locale = Locale.forLanguageTag(idioma)
        Locale.setDefault(locale)
        listOf(context.resources, context.applicationContext.resources).forEach { resources ->
            val configuracao = Configuration(resources.configuration)
            configuracao.setLocale(locale)
            resources.updateConfiguration(configuracao, resources.displayMetrics)
        }
    }
}
