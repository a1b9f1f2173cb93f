/*
 * Binds a Usuario to a list row by showing its descricao and login. A tap anywhere on the row
 * passes that same Usuario to the supplied callback.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.viewholder

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Usuario

class UsuarioViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindView(
        usuario: Usuario,
        clickListener: ((Usuario) -> Unit)
    ) {
        itemView.findViewById<AppCompatTextView>(R.id.item_usuario_nome).text = usuario.descricao
        itemView.findViewById<AppCompatTextView>(R.id.item_usuario_login).text = usuario.login
        // The listener is replaced on each bind, so a recycled row reports only the user it was
        // most recently bound to.
        itemView.setOnClickListener {
            clickListener.invoke(usuario)
        }
    }

}
