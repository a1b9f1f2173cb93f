/*
 * Binds one Atalho to a card in a RecyclerView list by filling in its description, background
 * colour and icon. It sends user actions to a callback supplied by the adapter, tagged with a
 * ListaAtalhoAdapter.Acao value and the bound Atalho. bindView must run before anything else,
 * because the configura methods and the click handlers read the lateinit fields it assigns. A
 * blinking alert icon appears when the Atalho has a group without actions.
 */
package br.com.quanono.fullarm.mobile.ui.modules.atalho.viewholder

import android.view.View
import android.widget.PopupMenu

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.fadeInFadeOut
import br.com.quanono.fullarm.mobile.extension.fastFadeInFadeOut
import br.com.quanono.fullarm.mobile.extension.forcaIcones
import br.com.quanono.fullarm.mobile.modelo.Atalho
import br.com.quanono.fullarm.mobile.ui.modules.atalho.getAtalhoColorRes
import br.com.quanono.fullarm.mobile.ui.modules.atalho.getAtalhoDrawableRes
import br.com.quanono.fullarm.mobile.ui.modules.atalho.adapter.ListaAtalhoAdapter

class AtalhoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Assigned only by bindView. Reading it or clickListener before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var atalho: Atalho
    private lateinit var clickListener: (ListaAtalhoAdapter.Acao, Atalho) -> Unit
    /**
     * Controls the popup menu: with 0 the edit entry is shown, and with any other value only
     * delete remains.
     */
    var tipo: Int = 0

    private fun mostraAlerta() {
        val atencao = itemView.findViewById<AppCompatImageView>(R.id.item_atalho_atencao)
        // Items whose view type is 4 never show the alert, even when possui_grupo_sem_acoes is
        // true.
        if (itemViewType != 4 && atalho.possui_grupo_sem_acoes) {
            atencao.visibility = View.VISIBLE
            atencao.fastFadeInFadeOut()
        } else {
            // A recycled holder may still be running the fast fade from an earlier bind, so the
            // animation is stopped before the view is hidden.
            atencao.clearAnimation()
            atencao.visibility = View.GONE
        }
    }

    private fun configuraClicks() {
        if (this::clickListener.isInitialized) {
            val opcoes = itemView.findViewById<AppCompatImageView>(R.id.item_atalho_opcoes)
            opcoes.setOnClickListener {
                PopupMenu(opcoes.context, it).apply {
                    menuInflater.inflate(R.menu.menu_editar_excluir, menu)
                    // For example, with tipo 1 only "excluir" appears, so the callback can receive
                    // EXCLUIR but never EDITAR from this menu.
                    menu.findItem(R.id.menu_editar).isVisible = tipo == 0
                    setOnMenuItemClickListener { menuItem ->
                        when (menuItem.itemId) {
                            R.id.menu_editar -> clickListener.invoke(ListaAtalhoAdapter.Acao.EDITAR, atalho)
                            R.id.menu_excluir -> clickListener.invoke(ListaAtalhoAdapter.Acao.EXCLUIR, atalho)
                        }
                        // Returning false reports the item as not consumed. The callback has
                        // already been invoked by that point.
                        false
                    }
                    forcaIcones()
                    show()
                }
            }
            // A tap anywhere on the card runs the shortcut. Only the options icon opens the menu
            // instead.
            itemView.findViewById<CardView>(R.id.item_atalho_cardView).setOnClickListener {
                executaAtalho()
            }
        }
    }

    /**
     * The callback runs first, and then the icon and description fade as visual feedback that the
     * shortcut ran.
     */
    private fun executaAtalho() {
        clickListener.invoke(ListaAtalhoAdapter.Acao.EXECUTAR, atalho)
        itemView.findViewById<AppCompatImageView>(R.id.item_atalho_imageView).fadeInFadeOut()
        itemView.findViewById<AppCompatTextView>(R.id.item_atalho_descricao).fadeInFadeOut()
    }

    private fun configuraCor() =
        itemView.findViewById<ConstraintLayout>(R.id.item_atalho_background).run {
            setBackgroundColor(ContextCompat.getColor(context, atalho.cor.getAtalhoColorRes()))
        }

    private fun configuraIcone() =
        itemView.findViewById<AppCompatImageView>(R.id.item_atalho_imageView).run {
            setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    atalho.icone.getAtalhoDrawableRes()
                )
            )
        }

    private fun configuraDescricao() {
        itemView.findViewById<AppCompatTextView>(R.id.item_atalho_descricao).text = atalho.descricao
    }

    fun bindView(
        atalho: Atalho,
        clickListener: ((ListaAtalhoAdapter.Acao, Atalho) -> Unit),
        tipo: Int = 0
    ) {
        this.atalho = atalho
        this.tipo = tipo
        this.clickListener = clickListener

        configuraDescricao()
        configuraCor()
        configuraIcone()
        configuraClicks()
        mostraAlerta()

        // Stops any fade left over from executaAtalho on a recycled view, so a newly bound item
        // starts out static.
        itemView.findViewById<AppCompatImageView>(R.id.item_atalho_imageView).clearAnimation()
        itemView.findViewById<AppCompatTextView>(R.id.item_atalho_descricao).clearAnimation()
    }

}
