/*
 * Holds the selected users as a RecyclerView list, and signals each single insert or removal so
 * only that row is animated. adicionaUsuario skips users already present, while removeUsuario
 * finds the row by login id or by id. excluir collects the ids of rows removed by login id. The
 * nested holder shows each user's description and sends the remove button's click to
 * clickListener.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Usuario

class ListaUsuarioSelecionadoAdapter(private val context: Context) :
    RecyclerView.Adapter<ListaUsuarioSelecionadoAdapter.UsuarioSelecionadoViewHolder>() {

    val usuarios = mutableListOf<Usuario>()
    val excluir = mutableListOf<Int>()
    lateinit var clickListener: (Usuario) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsuarioSelecionadoViewHolder {
        LayoutInflater.from(context)
                .inflate(R.layout.item_usuario_selecionado, parent, false)
                .also {
                    return UsuarioSelecionadoViewHolder(it)
                }
    }

    override fun getItemCount(): Int {
        return usuarios.size
    }

    override fun onBindViewHolder(holder: UsuarioSelecionadoViewHolder, position: Int) {
        val usuario = usuarios[position]
        holder.bindView(usuario, clickListener)
    }

    fun adicionaUsuario(usuario: Usuario) {

        // A user counts as already selected if its id or its login id matches
        val existe = usuarios.any {
            // A null id_login is compared as -1. A listed user with id_login 7 blocks adding a
            // user whose id is 7.
            it.id == usuario.id || (it.id_login ?: -1) == usuario.id
        }

        if (existe.not()) {
            usuarios.add(usuario)
            // The user was appended, so its position is the last index.
            notifyItemInserted(usuarios.size - 1)
        }
    }

    /**
     * Matches on id_login when the given user has one, otherwise on id. If several rows match, the
     * last matching index is the one removed. In the login branch, each matching row adds its id
     * to excluir.
     */
    fun removeUsuario(usuario: Usuario) {

        var posicao: Int? = null

        usuarios.forEachIndexed { i, usuarioTemp ->

            if (usuario.id_login != null) {

                if (usuarioTemp.id_login == usuario.id_login) {
                    posicao = i
                    excluir.add(usuarioTemp.id)
                }

            } else {

                if (usuarioTemp.id == usuario.id) {
                    posicao = i
                }

            }

        }

        // When nothing matches, the list and the view stay unchanged.
        posicao?.let {
            usuarios.removeAt(it)
            notifyItemRemoved(it)
        }
    }

    /**
     * Keeps the bound user and listener in fields so the click lambda reads whichever user is
     * bound now.
     */
    class UsuarioSelecionadoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private lateinit var usuario: Usuario
        private lateinit var clickListener: (Usuario) -> Unit

        fun bindView(user: Usuario, clickListener: (Usuario) -> Unit) {
            usuario = user
            this.clickListener = clickListener

            configuraDescricao()
            configuraClick()
        }

        /**
         * The listener is set again on each bind, so a recycled row reports its current user, not
         * an earlier one.
         */
        private fun configuraClick() {
            itemView
                    .findViewById<AppCompatImageButton>(R.id.item_usuario_selecionado_remover)
                    .setOnClickListener {
                        clickListener(usuario)
                    }
        }

        /**
         * Uses desc_login when it is present and falls back to descricao when it is null.
         */
        private fun configuraDescricao() {
            itemView
                    .findViewById<TextView>(R.id.item_usuario_selecionado_descricao)
                    .text = usuario.desc_login ?: usuario.descricao
        }
    }
}
