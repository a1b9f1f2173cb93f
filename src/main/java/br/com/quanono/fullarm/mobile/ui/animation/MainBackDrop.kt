/*
 * Slides a backdrop sheet by animating its translationY and exposes the open state as LiveData.
 * Each executar call first flips backdropAberto. It then builds a new AnimatorSet that moves the
 * sheet to 0 when closed, or to its height minus the backDrop_marginBot dimension when open, over
 * 500 ms.
 */
package br.com.quanono.fullarm.mobile.ui.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Interpolator

import androidx.lifecycle.MediatorLiveData

import br.com.quanono.fullarm.mobile.R

class MainBackDrop @JvmOverloads constructor(private val sheet: View, private val interpolator: Interpolator? = null) {

    private var animatorSet = AnimatorSet()

    val backdropAberto = MediatorLiveData<Boolean>().apply {
        value = false
    }

    fun executar() {
        backdropAberto.value = !backdropAberto.value!!

        // end() makes a running slide jump to its target first, so a toggle in the middle of a
        // slide starts from that target.
        animatorSet.removeAllListeners()
        animatorSet.end()
        animatorSet.cancel()
        animatorSet = AnimatorSet()

        val transportationAmount =
                sheet.height - sheet.context.resources.getDimensionPixelSize(R.dimen.backDrop_marginBot)

        val animator = ObjectAnimator.ofFloat(
                sheet,
                "translationY",
                if (!backdropAberto.value!!) 0f else transportationAmount.toFloat()
        )
        animator.duration = 500

        if (interpolator != null) {
            animator.interpolator = interpolator
        }

        animatorSet.play(animator)

        animatorSet.start()
    }
}
