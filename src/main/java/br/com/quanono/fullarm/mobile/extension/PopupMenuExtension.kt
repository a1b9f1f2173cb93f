/*
 * Turns on icons in a PopupMenu by reading its private mPopup field through reflection and calling
 * a public setForceShowIcon(boolean) on the object stored there. If any step throws, the exception
 * is printed and the menu is left as it was.
 */
package br.com.quanono.fullarm.mobile.extension

import android.widget.PopupMenu
import java.lang.reflect.Method

// Usa reflexão no helper interno do menu para forçar a exibição dos ícones
fun PopupMenu.forcaIcones() {
    try {
        val fields = this.javaClass.declaredFields
        for (field in fields) {
            if (field.name == "mPopup") {
                field.isAccessible = true
                val menuPopupHelper: Any = field[this]
                val classPopupHelper = Class.forName(menuPopupHelper.javaClass.name)
                val setForceIcons: Method = classPopupHelper.getMethod(
                    "setForceShowIcon", Boolean::class.javaPrimitiveType
                )
                setForceIcons.invoke(menuPopupHelper, true)
                break
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
