/*
 * Callbacks a VlcUtil fires as its player buffers, plays, pauses or fails.
 */
package br.com.quanono.fullarm.mobile.ui.player.vlc

interface VlcListener {
    fun bufferingCompleto()
    fun erro()
    fun paused()
    fun playing()
}
