package br.com.quanono.fullarm.mobile

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import br.com.quanono.fullarm.mobile.ui.splash.SplashScreenActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The README's start (not a test): launches the app from its launcher activity under Robolectric,
 * follows the screens it opens until it settles, prints the visible texts of the last one and
 * writes target/tela.png. With -Dlogado=true it starts with the stand-in user's session saved.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class IniciaApp : TesteComStandIns() {

    @Test
    fun inicia() {
        if (System.getProperty("logado") == "true") loga()
        var tela: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        var semMudanca = 0
        while (semMudanca < 100) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            val proxima = abreAtividadeIniciada()
            if (proxima != null) tela = proxima
            semMudanca = if (proxima != null) 0 else semMudanca + 1
            Thread.sleep(30)
        }
        println("=== ${tela.javaClass.simpleName}: ${tela.title}")
        imprimeTextos(tela.window.decorView)
        val raiz = tela.window.decorView
        val imagem = Bitmap.createBitmap(raiz.width, raiz.height, Bitmap.Config.ARGB_8888)
        raiz.draw(Canvas(imagem))
        File("target/tela.png").outputStream().use { imagem.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot: target/tela.png")
    }

    private fun imprimeTextos(view: View) {
        if (!view.isShown) return
        if (view is TextView) {
            val texto = view.text?.toString().orEmpty()
            if (texto.isNotBlank()) println(texto)
            else if (view is EditText && !view.hint.isNullOrBlank()) println("[${view.hint}]")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) imprimeTextos(view.getChildAt(i))
    }
}
