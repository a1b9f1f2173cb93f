/*
 * Binds Camera objects to CamerasViewHolder rows inflated from list_item_cameras, and replaces the
 * whole content through atualizaLista. itemClick must be set before the first row is created,
 * since each holder receives it in its constructor.
 */
package br.com.quanono.fullarm.mobile.ui.modules.camera.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.ui.modules.camera.viewholder.CamerasViewHolder

class ListaCamerasAdapter(private val context: Context?) :
    RecyclerView.Adapter<CamerasViewHolder>() {

    val cameras = mutableListOf<Camera>()
    lateinit var itemClick: (CamerasViewHolder.Acao, Int) -> Unit

    fun atualizaLista(cameras: List<Camera>) {
        // This runs before clear so itemCount is still the old size: going from 3 to 5 cameras
        // announces removal of positions 0 to 2, then insertion of 0 to 4.
        notifyItemRangeRemoved(0, itemCount)
        this.cameras.clear()
        this.cameras.addAll(cameras)
        notifyItemRangeInserted(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CamerasViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_cameras, parent, false)
        return CamerasViewHolder(context, view, itemClick)
    }

    /**
     * Uses the camera id as the row id, which RecyclerView consults only when stable ids are
     * enabled.
     */
    override fun getItemId(position: Int): Long {
        return cameras[position].id.toLong()
    }

    override fun getItemCount(): Int {
        return cameras.size
    }

    override fun onBindViewHolder(holder: CamerasViewHolder, position: Int) {
        holder.bindView(cameras[position])
    }

}
