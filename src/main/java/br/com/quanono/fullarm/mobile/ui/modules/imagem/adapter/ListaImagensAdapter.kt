/*
 * Holds the image list behind a RecyclerView and keeps the view in step with it. atualzaImagens
 * replaces all items, excluiItem drops items by id, and each bound row gets the click listener
 * when one is set.
 */
package br.com.quanono.fullarm.mobile.ui.modules.imagem.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Imagem
import br.com.quanono.fullarm.mobile.ui.modules.imagem.viewholder.ImagensViewHolder

class ListaImagensAdapter(private val context: Context) :
    RecyclerView.Adapter<ImagensViewHolder>() {

    private val imagens = mutableListOf<Imagem>()
    /**
     * The listener is read at bind time, so it reaches only rows bound after it is assigned.
     */
    var clickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagensViewHolder {
        return ImagensViewHolder(context,
            LayoutInflater.from(context).inflate(R.layout.list_item_imagens, null, false))
    }

    override fun getItemCount(): Int = imagens.size

    override fun getItemId(position: Int): Long = imagens[position].id.toLong()

    override fun onBindViewHolder(holder: ImagensViewHolder, position: Int) {

        if (clickListener != null)
            holder.bindView(imagens[position], clickListener!!)
        else
            holder.bindView(imagens[position])
    }

    /**
     * Returns the backing list itself, so changes made through it are not reported to the
     * RecyclerView.
     */
    fun getImagens(): MutableList<Imagem> = imagens

    /**
     * With 3 old and 5 new images, rows 0–2 are reported removed and then rows 0–4 inserted.
     */
    fun atualzaImagens(imagens: List<Imagem>) {
        val tamanhoAnterior = this.imagens.size
        this.imagens.clear()
        notifyItemRangeRemoved(0, tamanhoAnterior)
        this.imagens.addAll(imagens)
        notifyItemRangeInserted(0, imagens.size)
    }

    /**
     * A null id removes nothing, and every item with a matching id is removed. Walking backwards
     * keeps pending indices valid: for ids [4, 7, 4] and id 4, index 2 is removed first, then
     * index 0.
     */
    fun excluiItem(id: Int?) {
        // Iterates over a copy so the list can be modified while looping
        imagens.toList().withIndex().reversed().forEach {
            val idItem = it.value.id
            if (id != null){
                if (idItem == id){
                    imagens.removeAt(it.index)
                    notifyItemRemoved(it.index)
                }
            }
        }
    }
}
