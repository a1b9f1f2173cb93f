/*
 * Binds one chat message into a RecyclerView row: it always shows the message date, then shows the
 * image, text or audio view that matches the message type. bindView stores the message and three
 * caller callbacks, hides every content view, then runs the setter for the type. Image and audio
 * rows pass the message extras to bindDados, which answers through a BindDadoExtraListener with
 * either a URL or an error. Views are looked up lazily once per holder and reused as the row is
 * recycled.
 */
package br.com.quanono.fullarm.mobile.ui.modules.chat.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Imagem
import br.com.quanono.fullarm.mobile.modelo.chat.Extras
import br.com.quanono.fullarm.mobile.modelo.chat.Mensagem
import br.com.quanono.fullarm.mobile.ui.imagem.glide.carregaImagem
import br.com.quanono.fullarm.mobile.ui.player.exoplayer.PlayerBuilder
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

class MensagemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val textView by lazy { itemView.findViewById<View>(R.id.item_chat_textView) as TextView }
    private val imageView by lazy { itemView.findViewById<View>(R.id.item_chat_imageView) as ImageView }
    private val audioView by lazy { itemView.findViewById<View>(R.id.item_chat_audio) as PlayerView }
    private val data by lazy { itemView.findViewById<View>(R.id.item_chat_data) as TextView }

    private lateinit var mensagem: Mensagem
    /**
     * Supplied by the caller, this resolves the extras into a URL and reports the result back
     * through the listener it receives.
     */
    private lateinit var bindDados: (Extras, BindDadoExtraListener) -> Unit
    private lateinit var mostraImagem: (Imagem) -> Unit
    private lateinit var audioIsPlaying: (SimpleExoPlayer) -> Unit

    fun bindView(
        mensagem: Mensagem,
        bindDados: (Extras, BindDadoExtraListener) -> Unit,
        mostraImagem: (Imagem) -> Unit,
        audioIsPlaying: (SimpleExoPlayer) -> Unit
    ) {
        this.mensagem = mensagem
        this.bindDados = bindDados
        this.mostraImagem = mostraImagem
        this.audioIsPlaying = audioIsPlaying

        // Holders are recycled, so every content view is hidden first; otherwise a previous
        // message's image or player would stay visible. Types other than 1, 3 and 8 end up showing
        // only the date.
        cleanViewHolder()
        setDataMensagem()
        // Message type codes: 1 = image, 3 = text, 8 = audio
        when (this.mensagem.tipo) {
            1 -> { setImageView() }
            3 -> { setTextView() }
            8 -> { setAudioView() }
        }
    }

    private fun setDataMensagem() {
        data.text = mensagem.getDateTime()
    }

    private fun cleanViewHolder() {
        textView.visibility = View.GONE
        imageView.visibility = View.GONE
        audioView.visibility = View.GONE
    }

    private fun setImageView() {
        imageView.visibility = View.VISIBLE
        // Clearing the old drawable and click handler keeps a recycled row from showing or opening
        // the previous image before the new URL arrives.
        imageView.setImageDrawable(null)
        imageView.setOnClickListener(null)

        mensagem.dado_extra?.let { extra ->
            bindDados(extra, object : BindDadoExtraListener {

                override fun bindView(url: String) {
                    itemView.context.carregaImagem(url, imageView)
                    imageView.setOnClickListener {
                        // The opened image uses version 0 and an empty date when getDateTime gives
                        // null.
                        mostraImagem(Imagem().apply {
                            nome = url
                            data = mensagem.getDateTime() ?: ""
                            versao = 0
                        })
                    }
                }

                override fun erro() {
                    imageView.setImageResource(R.drawable.imagem_nao_encontrada)
                }
            })
        }
        // Image messages may carry a caption, which is shown only when the text is non-empty.
        if (mensagem.texto.isNotEmpty()) {
            textView.visibility = View.VISIBLE
            textView.text = mensagem.texto
        }
    }

    private fun setAudioView() {
        audioView.visibility = View.VISIBLE

        mensagem.dado_extra?.let { extra ->
            bindDados(extra, object : BindDadoExtraListener {

                override fun bindView(url: String) {
                    // A new player is built on each audio bind.
                    val player = PlayerBuilder.getInstance
                        .criaPlayerParaReproduzirAudio(itemView.context, audioView, url)

                    player.addListener(object : Player.EventListener {
                        // This fires on both start and stop, so the caller receives the player
                        // every time its playing state flips.
                        override fun onIsPlayingChanged(isPlaying: Boolean) {
                            super.onIsPlayingChanged(isPlaying)
                            audioIsPlaying(player)
                        }
                    })
                }

                // On failure the audio view stays visible with nothing loaded.
                override fun erro() { }
            })
        }
    }

    private fun setTextView() {
        textView.visibility = View.VISIBLE
        textView.text = mensagem.texto
    }
}
