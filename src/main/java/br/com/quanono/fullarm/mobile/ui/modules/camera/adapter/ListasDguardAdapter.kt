/*
 * Binds CameraDguard objects to DguardViewHolder rows inflated from list_item_dguard. Unlike the
 * camera list, it hands the click callback to the holder on every bind rather than at creation.
 */
package br.com.quanono.fullarm.mobile.ui.modules.camera.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.camera.CameraDguard
import br.com.quanono.fullarm.mobile.ui.modules.camera.viewholder.DguardViewHolder

class ListasDguardAdapter(private val context: Context?) :
    RecyclerView.Adapter<DguardViewHolder>() {

    val cameras = mutableListOf<CameraDguard>()
    /**
     * This takes a position and must be assigned before the first bind, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClick: (Int) -> Unit

    fun atualizaLista(cameras: List<CameraDguard>){
        // The removal is announced while the old items are still counted, so going from 4 to 2
        // cameras reports positions 0 to 3 removed and 0 to 1 inserted.
        notifyItemRangeRemoved(0, itemCount)
        this.cameras.clear()
        this.cameras.addAll(cameras)
        notifyItemRangeInserted(0,itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DguardViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.list_item_dguard,
                parent,
                false)
        return DguardViewHolder(view)
    }

    override fun onBindViewHolder(holder: DguardViewHolder, position: Int) = with(holder){
        holder.bindView(cameras[position], itemClick)
    }

    override fun getItemCount() = cameras.size

    override fun getItemId(position: Int) = cameras[position].id.toLong()
}
