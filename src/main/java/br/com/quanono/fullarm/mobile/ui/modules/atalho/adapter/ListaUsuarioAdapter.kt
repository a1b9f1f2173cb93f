/*
 * Shows the users that are not already selected as a RecyclerView list, inflating one item_usuario
 * row per user. atalhaUsuarios replaces the whole list, and each bound row passes clickListener on
 * to its UsuarioViewHolder.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Usuario
import br.com.quanono.fullarm.mobile.ui.modules.atalho.viewholder.UsuarioViewHolder

class ListaUsuarioAdapter(private val context: Context) : RecyclerView.Adapter<UsuarioViewHolder>() {

    private val usuarios = mutableListOf<Usuario>()
    /**
     * This must be assigned before the first row binds, because onBindViewHolder reads it and an
     * unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var clickListener: (Usuario) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsuarioViewHolder {
        LayoutInflater.from(context)
            .inflate(R.layout.item_usuario, parent, false)
            .also {
                return UsuarioViewHolder(it)
            }
    }

    override fun getItemCount(): Int {
        return usuarios.size
    }

    override fun onBindViewHolder(holder: UsuarioViewHolder, position: Int) {
        val usuario = usuarios[position]
        holder.bindView(usuario, clickListener)
    }

    /**
     * Rebuilds the list from scratch, skipping any user whose id appears in usuariosSelecionado.
     * For example, ids 1, 2 and 3 with selected [2] leave rows for 1 and 3.
     */
    fun atualizaUsuarios(usuarios: MutableList<Usuario>, usuariosSelecionado: IntArray) {
        this.usuarios.clear()

        usuarios.forEach {
            if (usuariosSelecionado.contains(it.id).not()) {
                this.usuarios.add(it)
            }
        }

        // The whole list was replaced, so every row is redrawn.
        notifyDataSetChanged()
    }
}
