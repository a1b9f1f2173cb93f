/*
 * Binds one gate (Portao) into a RecyclerView row: its description, open or closed status text and
 * icon, a single open-or-close button, and optional camera controls. bindView stores the gate and
 * both callbacks, then atualizaPortao refreshes every view and reattaches every listener. Taps on
 * the background, camera button or either command button run the lazily built animation on the
 * command panel. Command and camera taps go to the stored callbacks. After a command the status
 * text shows the executing string and fades, until the next bind restores the real status.
 */
package br.com.quanono.fullarm.mobile.ui.modules.automacao.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.fadeInFadeOut
import br.com.quanono.fullarm.mobile.extension.fastFadeInFadeOut
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.modelo.automacao.Portao
import br.com.quanono.fullarm.mobile.ui.animation.ExpandViewAnimation

/**
 * context may be null; then the animation gets a null height.
 */
class PortaoViewHolder(private val context: Context?, itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set only by bindView; any listener firing before the first bind would throw, since the
     * property is lateinit.
     */
    private lateinit var portao: Portao
    private var clickComando: ((EnviarComando, View) -> Unit)? = null
    private var clickCamera: ((idPortao: Int) -> Unit)? = null

    fun bindView(portao: Portao, click: ((EnviarComando, View) -> Unit)?, clickCamera: ((idPortao: Int) -> Unit)?) {
        this.portao = portao
        this.clickComando = click
        this.clickCamera = clickCamera
        atualizaPortao()
    }

    private fun atualizaPortao() {
        itemView.apply {
            defineDescricao()
            defineStatusTextView()
            defineStatusImageView()
            configuraAnimacao()
            configuraVisibilidadeDosComandos()
            configuraClicks()
            configuraCameras()
        }
    }

    /**
     * The icon and play button share one visibility taken from possui_camera. When the gate has a
     * camera, the icon is reset to grey and not blinking, so a reused row does not keep blinking
     * from an earlier gate. The click listener is attached even when the button is hidden.
     */
    private fun View.configuraCameras() {
        val visible = if (portao.possui_camera) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.list_item_portao_camera_imageView).visibility = visible
        findViewById<ConstraintLayout>(R.id.list_item_portao_play_camera).visibility = visible
        if (portao.possui_camera) cameraPiscando(false)
        findViewById<ConstraintLayout>(R.id.list_item_portao_play_camera).setOnClickListener { abrirCamera() }
    }

    private fun View.cameraPiscando(piscando: Boolean) {
        findViewById<ImageView>(R.id.list_item_portao_camera_imageView).apply {
            if (piscando) {
                setColorFilter(ContextCompat.getColor(context, R.color.vermelho))
                fastFadeInFadeOut()
            }
            else {
                setColorFilter(ContextCompat.getColor(context, R.color.pretoClaro))
                clearAnimation()
            }
        }
    }

    /**
     * Passes id_sistema_portao, while commands use portao.id.
     */
    private fun abrirCamera() {
        clickCamera?.invoke(portao.id_sistema_portao)
        animation.executar()
        itemView.cameraPiscando(true)
    }

    private fun View.configuraClicks() {
        // The open button sends code 9 and the close button code 10, each with the gate's id.
        findViewById<ConstraintLayout>(R.id.list_item_portao_abrir).setOnClickListener { view -> enviaComando(9, view) }
        findViewById<ConstraintLayout>(R.id.list_item_portao_fechar).setOnClickListener { view -> enviaComando(10, view) }
    }

    /**
     * The status text switches to executing even when no callback was supplied.
     */
    private fun enviaComando(comando: Int, view: View) {
        clickComando?.invoke(EnviarComando(comando, portao.id), view)
        atualizaStatusComando()
    }

    private fun View.configuraAnimacao() {
        findViewById<ConstraintLayout>(R.id.list_item_portao_background).setOnClickListener { this@PortaoViewHolder.animation.executar() }
    }

    private fun View.configuraVisibilidadeDosComandos() {
        // Exactly one button shows: an open gate (aberto true) shows only the close button, and a
        // closed gate shows only the open button.
        findViewById<ConstraintLayout>(R.id.list_item_portao_abrir).visibility = if (portao.aberto) View.GONE else View.VISIBLE
        findViewById<ConstraintLayout>(R.id.list_item_portao_fechar).visibility = if (portao.aberto) View.VISIBLE else View.GONE
    }

    /**
     * Built on first use, so the panel lookup and dimension read happen once per holder; the view
     * holder is reused across binds.
     */
    private val animation: ExpandViewAnimation by lazy { ExpandViewAnimation(itemView.findViewById<LinearLayout>(R.id.list_item_portao_comandos), context?.resources?.getDimensionPixelSize(R.dimen.painel_virtual_comandos_height)) }

    private fun View.defineStatusImageView() {
        val imageView: AppCompatImageView = findViewById(R.id.list_item_portao_status_imageView)
        val drawableStatus = ContextCompat.getDrawable(imageView.context, if (portao.aberto) R.drawable.ic_portao_aberto else R.drawable.ic_portao_fechado)
        imageView.setImageDrawable(drawableStatus)
    }

    private fun View.defineDescricao() {
        val textViewDescricao = findViewById<AppCompatTextView>(R.id.list_item_portao_descricao)
        textViewDescricao.text = portao.descricao
    }

    private fun View.defineStatusTextView() {
        findViewById<AppCompatTextView>(R.id.list_item_portao_status_textView).apply {
            text = context.getString(if (portao.aberto) R.string.aberto else R.string.fechado)
            setTextColor(ContextCompat.getColor(context, if (portao.aberto) R.color.verdeAgua else R.color.vermelho))
            // Stops the fade that atualizaStatusComando may have started on this text.
            clearAnimation()
        }
    }

    /**
     * Public, and it runs the panel animation on every call, not only from enviaComando.
     */
    fun atualizaStatusComando() {
        itemView.findViewById<AppCompatTextView>(R.id.list_item_portao_status_textView).apply {
            text = context.getString(R.string.executando)
            fadeInFadeOut()
            this@PortaoViewHolder.animation.executar()
        }
    }

}
