/*
 * Binds one camera row: its description, an online, offline or RTSP status label with a coloured
 * dot, a recordings link and a thumbnail. Clicks go to the owner through itemClick as an Acao plus
 * the row's adapter position, and the owner looks up the camera itself. Each bind sets visibility,
 * text and images again, because recycled rows still hold the previous camera's values.
 */
package br.com.quanono.fullarm.mobile.ui.modules.camera.viewholder

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.ui.imagem.glide.carregaImagem
import com.bumptech.glide.Glide

class CamerasViewHolder(
    private val context: Context?,
    view: View,
    private val itemClick: (Acao, Int) -> Unit
) : RecyclerView.ViewHolder(view) {

    fun bindView(camera: Camera) {
        itemView.findViewById<AppCompatTextView>(R.id.list_item_cameras_descricao).text = camera.descricao
        bindStatus(camera)
        bindGravacao(camera)
        bindImagem(camera)
        itemView.findViewById<AppCompatImageButton>(R.id.list_item_cameras_play)
            .setOnClickListener {
                // The position is read when the button is clicked, not when the row is bound, so
                // it stays correct after items move. With no hls URL the click does nothing, and
                // offline rows hide this button anyway.
                camera.hls?.let { itemClick(Acao.REPRODZIR, adapterPosition) }
            }
    }

    private fun bindImagem(camera: Camera) {
        val imageView =
            itemView.findViewById<AppCompatImageView>(R.id.list_item_cameras_imageView)
        // With a null thumb no load is started, and the image of the camera the row showed before
        // is cleared.
        camera.thumb?.let {
            imageView.context.carregaImagem(
                it,
                imageView
            )
        } ?: Glide.with(imageView).clear(imageView)
    }

    private fun bindGravacao(camera: Camera) {
        if (camera.tem_gravacao) {
            itemView.findViewById<AppCompatTextView>(R.id.list_item_cameras_gravacao).visibility =
                View.VISIBLE

            // Only rows with recordings get this listener. A recycled row may keep an older
            // listener, but the view is then GONE and cannot be tapped.
            itemView.findViewById<AppCompatTextView>(R.id.list_item_cameras_gravacao)
                .setOnClickListener {
                    itemClick(Acao.GRAVACOES, adapterPosition)
                }
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.list_item_cameras_gravacao).visibility =
                View.GONE
        }
    }

    private fun bindStatus(camera: Camera) {
        if (camera.online) {
            itemView.findViewById<AppCompatTextView>(R.id.list_item_cameras_status_textView).setText(
                "online"
            )
            itemView.findViewById<View>(R.id.list_item_cameras_status_view)
                .setBackground(ContextCompat.getDrawable(itemView.findViewById<View>(R.id.list_item_cameras_status_view).context, R.drawable.background_redondo_vermelho))
            itemView.findViewById<AppCompatImageButton>(R.id.list_item_cameras_play).visibility =
                View.VISIBLE
        } else {

            itemView.findViewById<AppCompatTextView>(R.id.list_item_cameras_status_textView).setText(
                "offline"
            )
            itemView.findViewById<View>(R.id.list_item_cameras_status_view)
                .setBackground(ContextCompat.getDrawable(itemView.findViewById<View>(R.id.list_item_cameras_status_view).context, R.drawable.background_redondo_cinza))

            itemView.findViewById<AppCompatImageButton>(R.id.list_item_cameras_play).visibility =
                View.GONE
        }
        // This check runs after the online/offline branch, so it overrides only the label: an
        // offline RTSP camera reads "RTSP" but keeps the grey dot and the hidden play button.
        if (camera.rtsp) {
            itemView.findViewById<AppCompatTextView>(R.id.list_item_cameras_status_textView).setText(
                "RTSP"
            )
        }
    }

    /**
     * Tells the itemClick callback which control was tapped: the recordings link or the play
     * button.
     */
    enum class Acao {
        GRAVACOES,
        REPRODZIR
    }
}
