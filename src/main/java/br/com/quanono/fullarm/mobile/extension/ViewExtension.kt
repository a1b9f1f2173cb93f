/*
 * Starts endless alpha blinks on a view: a slow pulse that eases back, and a faster flash that
 * jumps back to full opacity.
 */
package br.com.quanono.fullarm.mobile.extension

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

fun View.fadeInFadeOut() {
    val animation: Animation = AlphaAnimation(1f, 0.3f)
    animation.duration = 1000
    animation.repeatMode = Animation.REVERSE
    animation.repeatCount = Animation.INFINITE
    startAnimation(animation)
}

fun View.fastFadeInFadeOut() {
    val animation: Animation = AlphaAnimation(1f, 0.2f)
    animation.duration = 500
    animation.repeatCount = Animation.INFINITE
    // RESTART snaps alpha back to 1 each cycle, unlike REVERSE above.
    animation.repeatMode = Animation.RESTART
    startAnimation(animation)
}
