/*
 * Binds one detail entry of an occurrence to a RecyclerView row: a line built from the entry's
 * date, the message text, a tinted indicator icon and, for media entries, an image or a video
 * player. bindView first hides the image and the player. It then picks the icon from tipoEvento,
 * tipoLog or tipoMidia, and only the two tipoMidia branches make a media view visible again.
 * Because rows are recycled, this hide-then-show order keeps media from an earlier entry off the
 * row. Tapping a loaded image opens PagerImagemActivity on that single image.
 */
package br.com.quanono.fullarm.mobile.ui.modules.ocorrencia.viewholder

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.setDrawable
import br.com.quanono.fullarm.mobile.extension.toImageUrl
import br.com.quanono.fullarm.mobile.modelo.Imagem
import br.com.quanono.fullarm.mobile.modelo.ocorrencias.DetalhesOcorrencia
import br.com.quanono.fullarm.mobile.ui.imagem.glide.carregaImagem
import br.com.quanono.fullarm.mobile.ui.modules.imagem.activity.PagerImagemActivity
import br.com.quanono.fullarm.mobile.ui.player.exoplayer.PlayerBuilder

import com.google.android.exoplayer2.ui.PlayerView

class DetalheOcorrenciaViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindView(detalhesOcorrencia: DetalhesOcorrencia) {
        // Runs before apresentaIconeDaOcorrencia, which may turn one media view back on. In the
        // opposite order, a media entry's view would be hidden again right after being shown.
        escondeItensVideoEImagem()
        apresentaIconeDaOcorrencia(detalhesOcorrencia)
        with(itemView) {
            with(findViewById<AppCompatTextView>(R.id.item_detalhe_ocorrencia_autor_e_data_textView)) {
                // Fills the realizado_por_em format string with the entry's date as its only
                // argument.
                text = context.getString(
                    R.string.realizado_por_em,
                    detalhesOcorrencia.data
                )
            }
            with(findViewById<AppCompatTextView>(R.id.item_detalhe_ocorrencia_mensagem_recebida_textView)) {
                text = detalhesOcorrencia.mensagem
            }
        }
    }

    private fun apresentaIconeDaOcorrencia(detalhesOcorrencia: DetalhesOcorrencia) {
        // Branches are tried from top to bottom and the first true one wins, so tipoEvento
        // outranks tipoLog, which outranks tipoMidia. For example, an entry with tipoEvento 3 and
        // tipoMidia 0 gets the megaphone icon and no image. The ?.equals(...) == true form makes a
        // null field fail its test instead of throwing.
        when {
            detalhesOcorrencia.tipoEvento?.equals(1) == true -> colocaIcone(
                R.drawable.ic_cadeado_fechado,
                R.color.vermelho
            )
            detalhesOcorrencia.tipoEvento?.equals(2) == true -> colocaIcone(
                R.drawable.ic_cadeado_aberto,
                R.color.verde
            )
            detalhesOcorrencia.tipoEvento?.equals(3) == true -> colocaIcone(
                R.drawable.ic_megaphone,
                R.color.vermelho
            )
            detalhesOcorrencia.tipoEvento?.equals(4) == true -> colocaIcone(
                R.drawable.ic_atencao,
                R.color.vermelho
            )
            detalhesOcorrencia.tipoEvento?.equals(5) == true -> colocaIcone(
                R.drawable.ic_erro,
                R.color.azul
            )
            detalhesOcorrencia.tipoEvento?.equals(6) == true -> colocaIcone(
                R.drawable.ic_chave_inteligente,
                R.color.preto
            )
            detalhesOcorrencia.tipoEvento?.equals(7) == true -> colocaIcone(
                R.drawable.ic_informacao,
                R.color.azul
            )
            detalhesOcorrencia.tipoEvento?.equals(8) == true -> colocaIcone(
                R.drawable.ic_olho,
                R.color.azul
            )
            detalhesOcorrencia.tipoLog?.equals(1) == true -> colocaIcone(
                R.drawable.ic_informacao,
                R.color.azul
            )
            detalhesOcorrencia.tipoLog?.equals(2) == true -> colocaIcone(
                R.drawable.ic_baloes_de_conversa,
                R.color.cinzaClaro
            )
            detalhesOcorrencia.tipoLog?.equals(3) == true -> colocaIcone(
                R.drawable.ic_operador,
                R.color.cinzaClaro
            )
            // Only the media branches show content beyond the icon: tipoMidia 0 is treated as an
            // image and 1 as a video.
            detalhesOcorrencia.tipoMidia?.equals(0) == true -> {
                colocaIcone(R.drawable.ic_imagens, R.color.cinzaClaro)
                apresentaImagem(detalhesOcorrencia)
            }
            detalhesOcorrencia.tipoMidia?.equals(1) == true -> {
                colocaIcone(R.drawable.ic_video_camera, R.color.cinzaClaro)
                apresentaVideo(detalhesOcorrencia)
            }
        }
    }

    /**
     * Sets the drawable on the row's indicator and tints it with the colour resource resolved
     * through the view's context. This lets the same icon shape be drawn red, green, blue or grey
     * depending on the branch.
     */
    private fun colocaIcone(drawable: Int, color: Int = R.color.preto) {
        val imageView = itemView.findViewById<ImageView>(R.id.item_detalhe_ocorrencia_indicativo_imagemView)

        with(imageView) {
            setDrawable(context, drawable)
            setColorFilter(ContextCompat.getColor(context, color))
        }
    }

    private fun apresentaImagem(detalhesOcorrencia: DetalhesOcorrencia) {
        val imagemView = itemView.findViewById<ImageView>(R.id.item_detalhe_ocorrencia_imagem_recebida_imageView)
        // The stored media name is turned into a loadable URL using the entry's versao.
        val url = detalhesOcorrencia.urlMidia.toImageUrl(
            detalhesOcorrencia.versao
        )
        // The click listener is attached inside the block given to carregaImagem, not directly
        // here.
        carregaImagem(imagemView.context, url, imagemView) {
            imagemView.setOnClickListener {
                // Builds an Imagem that carries the raw urlMidia as its name, plus date and
                // versao. It then opens the pager with that one-item list positioned at index 0.
                val imagem = Imagem()
                with(imagem) {
                    nome = detalhesOcorrencia.urlMidia
                    data = detalhesOcorrencia.data
                    versao = detalhesOcorrencia.versao
                }
                val intent = PagerImagemActivity.newInstance(
                    imagemView.context, arrayListOf(imagem), 0, false
                )
                imagemView.context?.startActivity(intent)
            }
        }
        imagemView.visibility = VISIBLE
    }

    private fun apresentaVideo(detalhesOcorrencia: DetalhesOcorrencia) {
        val playerView = itemView.findViewById<PlayerView>(R.id.item_detalhes_ocorrencia_video_playerView)

        // The shared PlayerBuilder instance wires a player for urlMidia into this row's
        // PlayerView, with a way to enter full screen.
        PlayerBuilder
            .getInstance
            .criaPlayerViewComFullScreenEnter(
                playerView.context,
                playerView,
                detalhesOcorrencia.urlMidia
            )

        playerView.visibility = VISIBLE
    }

    private fun escondeItensVideoEImagem() {
        // GONE rather than INVISIBLE, so entries without media reserve no space for these views.
        itemView.findViewById<PlayerView>(R.id.item_detalhes_ocorrencia_video_playerView).visibility = GONE
        itemView.findViewById<ImageView>(R.id.item_detalhe_ocorrencia_imagem_recebida_imageView).visibility = GONE
    }
}
