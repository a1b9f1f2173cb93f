package br.com.quanono.fullarm.mobile.ui.imagem.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the image at url into imageView, in the background.
 */
fun Context.carregaImagem(url: String, imageView: ImageView) {
    carregaImagem(this, url, imageView)
}

/**
 * placeholder shows while loading, erro when the load fails.
 */
fun carregaImagem(
    context: Context,
    url: String,
    imageView: ImageView,
    @DrawableRes placeholder: Int? = null,
    @DrawableRes erro: Int? = null
) {
    var requisicao = Glide.with(context).load(url)
    placeholder?.let { requisicao = requisicao.placeholder(it) }
    erro?.let { requisicao = requisicao.error(it) }
    requisicao.into(imageView)
}

/**
 * Shows the image and hands its bitmap to callback once loaded.
 */
fun carregaImagem(context: Context, imagemUrl: String, imageView: ImageView, callback: (Bitmap) -> Unit) {
    Glide.with(context).asBitmap().load(imagemUrl).into(object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            imageView.setImageBitmap(resource)
            callback(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }
    })
}
