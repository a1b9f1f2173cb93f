/*
 * Chooses the icon and the status label for a tracked item's row views from the numeric vehicle
 * type and vehicle state of a Posicao. Both functions change only the views they are called on, so
 * an unmatched code leaves the view as it was.
 */
package br.com.quanono.fullarm.mobile.ui.modules.rastreado

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.setIcone
import br.com.quanono.fullarm.mobile.modelo.rastreado.Posicao

fun ImageView.setImagem(posicao: Posicao) {
    // Several codes share one icon: 3, 8, 9 and 12 all show the truck, and 7, 11 and 13 all show
    // the location pin. The when has no else branch, so a code outside 1 to 17 keeps the icon the
    // recycled view already had.
    when (posicao.tipo_veiculo.toInt()) {
        1 -> setIcone(R.drawable.ic_carro)
        2 -> setIcone(R.drawable.ic_moto)
        3 -> setIcone(R.drawable.ic_caminhao)
        4 -> setIcone(R.drawable.ic_busao)
        5 -> setIcone(R.drawable.ic_trator)
        6 -> setIcone(R.drawable.ic_barco)
        7 -> setIcone(R.drawable.ic_localizacao)
        8 -> setIcone(R.drawable.ic_caminhao)
        9 -> setIcone(R.drawable.ic_caminhao)
        10 -> setIcone(R.drawable.ic_bicicleta)
        11 -> setIcone(R.drawable.ic_localizacao)
        12 -> setIcone(R.drawable.ic_caminhao)
        13 -> setIcone(R.drawable.ic_localizacao)
        14 -> setIcone(R.drawable.ic_cachorro)
        15 -> setIcone(R.drawable.ic_pessoa)
        16 -> setIcone(R.drawable.ic_caixa)
        17 -> setIcone(R.drawable.ic_empilhadeira)
    }
}

/**
 * State 2 (on) and state 3 (in motion) both use the green background, and state 1 (off) uses red.
 * Any other value changes neither the text nor the background.
 */
fun TextView.setStatus(posicao: Posicao) {
    if (posicao.estado_veiculo == 2) {
        text = context.getString(R.string.ligado)
        background = ContextCompat.getDrawable(context, R.drawable.background_verde_arredondado)
    }
    if (posicao.estado_veiculo == 1) {
        text = context.getString(R.string.desligado)
        background = ContextCompat.getDrawable(context, R.drawable.background_vermelho_arredondado)
    }
    if (posicao.estado_veiculo == 3) {
        text = context.getString(R.string.em_movimento)
        background = ContextCompat.getDrawable(context, R.drawable.background_verde_arredondado)
    }
}
