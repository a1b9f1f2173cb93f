/*
 * Animates a view's height between 1 pixel and toHeight, and executado picks the direction. The
 * constructor attaches the animation to the view. executar flips the direction and restarts the
 * animation, while fechar restarts it only when the view is expanded, so fechar can only collapse
 * it. With a null toHeight the animation runs but leaves the height unchanged.
 */
package br.com.quanono.fullarm.mobile.ui.animation

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation

class ExpandViewAnimation(private val view: View,
                          private val toHeight: Int?) : Animation() {

    var executado = false

    init {
        interpolator = AccelerateInterpolator()
        duration = 200
        view.animation = this
        executado = false
    }

    fun executar() {
        executado = !executado
        cancel()
        view.startAnimation(this)
    }

    fun fechar() {
        if (executado) {
            executado = false
            cancel()
            view.startAnimation(this)
        }
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        if (this.toHeight == null) {
            return
        }

        if (executado) {
            if (view.height != toHeight) {
                // Example: toHeight 201 at interpolatedTime 0.5 gives 1 + 200 × 0.5 = 101 pixels,
                // reaching 201 at 1.0.
                val newHeight = (1 + (toHeight - 1) * interpolatedTime).toInt()
                view.layoutParams.height = newHeight
                view.requestLayout()
            }
        } else {
            if (view.height != 1){
                // Collapsing starts from toHeight rather than the current height: with toHeight
                // 201 at 0.5 it gives 201 − 200 × 0.5 = 101, reaching 1 at 1.0.
                val newHeight = (toHeight + (1 - toHeight) * interpolatedTime).toInt()
                view.layoutParams.height = newHeight
                view.requestLayout()
            }
        }
    }

    override fun willChangeBounds() = true

}
