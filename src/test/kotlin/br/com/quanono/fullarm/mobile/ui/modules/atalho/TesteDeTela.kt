/*
 * Helpers for screen tests: extension functions over views, activities, dialogs and lists. They
 * find text in the shown view tree, tap it, pick rows and menu entries, answer dialogs and read
 * the server's JSON. Lookups walk the hierarchy depth-first and skip anything not shown. Each
 * action ends with espera { true }, so the next read comes after that step. recebeResultado links
 * activities started for a result, and standIn, objetos and lista turn API paths into lists of
 * JSONObject.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.TesteComStandIns
import br.com.quanono.fullarm.mobile.ui.modules.app.activity.MainActivity
import com.google.android.material.navigation.NavigationView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** What a user does on the screens: start the app, open the drawer, find, tap, choose and read what is shown. */
abstract class TesteDeTela : TesteComStandIns() {

    /**
     * Asserts that the menu item is visible before triggering it, so a hidden entry fails the test
     * instead of quietly navigating.
     */
    fun MainActivity.menuLateral(id: Int) {
        val menu = findViewById<NavigationView>(R.id.main_navigationView).menu
        assertTrue(menu.findItem(id).isVisible)
        menu.performIdentifierAction(id, 0)
        espera { true }
    }

    /** The fragment the main screen's navigation shows. */
    val MainActivity.tela: Fragment
        get() = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first()

    /**
     * Waits until the most recent dialog is showing and returns it; an older dialog that is still
     * open is never returned once a newer one exists.
     */
    fun dialogo(): Dialog {
        espera { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Collects non-blank TextView texts depth-first in child order. A view that is not shown adds
     * nothing, nor do its children, so hidden tabs are left out. Example: a shown layout holding
     * TextViews "A" and " " gives listOf("A").
     */
    fun View.textos(): List<String> {
        if (!isShown) return emptyList()
        val proprio = (this as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        val filhos = (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).textos() } }
        return listOfNotNull(proprio) + filhos.orEmpty()
    }

    fun Activity.textos() = window.decorView.textos()
    fun Dialog.textos() = window!!.decorView.textos()

    /**
     * Returns the first shown TextView whose text contains texto, so "Saindo" also matches "Saindo
     * de casa"; returns null when nothing matches.
     */
    fun View.acha(texto: String): View? {
        if (!isShown) return null
        if (this is TextView && text.toString().contains(texto)) return this
        return (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).acha(texto) } }
    }

    /** Taps the view showing texto, or the nearest one around it that reacts to a tap. */
    fun View.clica(texto: String) {
        var v: View = acha(texto) ?: throw AssertionError("\"$texto\" not shown in ${textos()}")
        // Climbs to the first ancestor with a click listener; if none has one, the cast fails at
        // the root, whose parent is not a View.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        espera { true }
    }

    fun Activity.clica(texto: String) = window.decorView.clica(texto)
    fun Dialog.clica(texto: String) = window!!.decorView.clica(texto)

    /** The list row that shows texto. */
    fun View.linha(texto: String): View {
        var v: View = acha(texto) ?: throw AssertionError("\"$texto\" not shown in ${textos()}")
        // Climbs until the parent is a RecyclerView, so the result is the row's item view.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** Taps the row's options button and then the menu entry idItem. */
    fun View.opcao(texto: String, idBotao: Int, idItem: Int) {
        linha(texto).findViewById<View>(idBotao).performClick()
        // Takes the latest popup menu and calls its item listener directly with the wanted item,
        // as a tap on that entry would.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(idItem))
        espera { true }
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AlertDialog or the cast
     * fails.
     */
    fun confirma() {
        (dialogo() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        espera { true }
    }

    /**
     * Reads the app's own message dialog; it fails if the latest dialog has no dialog_app_mensagem
     * view.
     */
    fun mensagemDoDialogo(): String =
        dialogo().findViewById<TextView>(R.id.dialog_app_mensagem).text.toString()

    fun ListView.escolhe(texto: String) {
        // Waits for an adapter holding an item whose toString equals texto exactly, then clicks
        // that position with a freshly built row view, as a tap would.
        espera { (0 until (adapter?.count ?: 0)).any { adapter.getItem(it).toString() == texto } }
        val i = (0 until adapter.count).first { adapter.getItem(it).toString() == texto }
        performItemClick(adapter.getView(i, null, this), i, adapter.getItemId(i))
        espera { true }
    }

    fun Spinner.escolhe(texto: String) {
        espera { (0 until (adapter?.count ?: 0)).any { adapter.getItem(it).toString() == texto } }
        // Same search as ListView.escolhe, but the item is chosen with setSelection.
        setSelection((0 until adapter.count).first { adapter.getItem(it).toString() == texto })
        espera { true }
    }

    /** Hands the result of an activity started for a result back to the one that started it, as Android does. */
    fun FragmentActivity.recebeResultado(aberta: Activity) {
        // Waits for the started activity to finish, then passes its intent, result code and result
        // intent to this activity's shadow.
        espera { aberta.isFinishing }
        shadowOf(this).receiveResult(aberta.intent, shadowOf(aberta).resultCode, shadowOf(aberta).resultIntent)
        espera { true }
    }

    /**
     * GET on api/ plus caminho through chamaStandIn, keeping the second part of the returned pair;
     * the first part is ignored here.
     */
    fun standIn(caminho: String): String = chamaStandIn("GET", "api/$caminho").second
    fun JSONArray.objetos() = (0 until length()).map { getJSONObject(it) }
    fun JSONObject.lista(nome: String) = getJSONArray(nome).objetos()
}
