/*
 * Lets a message row receive its loaded extra's url or an error.
 */
package br.com.quanono.fullarm.mobile.ui.modules.chat.viewholder

interface BindDadoExtraListener {
    fun bindView(url: String)
    fun erro()
}
