package br.com.quanono.fullarm.mobile.modelo

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import br.com.quanono.fullarm.mobile.R

/**
 * A help request the user can send; evento is the event code posted to v1/eventos/fullarm,
 * the same code the help-request widget sends.
 */
class Solicitacao(val evento: Int, @StringRes val descricao: Int, @DrawableRes val icone: Int) {

    companion object {
        const val PANICO = 1
        const val INCENDIO = 3
        const val EMERGENCIA = 5
        const val ENTRADA_ASSISTIDA = 6

        /**
         * Panic, fire and emergency come with the panico module; assisted entry with the assistida
         * module, and only where the system has a panel to disarm.
         */
        fun getSolicitacoesDisponivies(modulos: Modulos, quantidadeDePaineis: Int): List<Solicitacao> {
            val solicitacoes = mutableListOf<Solicitacao>()
            if (modulos.panico.isAtivo) {
                solicitacoes.add(Solicitacao(PANICO, R.string.solicitacao_panico, R.drawable.ic_boia_salva_vidas))
                solicitacoes.add(Solicitacao(INCENDIO, R.string.solicitacao_incendio, R.drawable.ic_fogo))
                solicitacoes.add(Solicitacao(EMERGENCIA, R.string.solicitacao_emergencia, R.drawable.ic_primeiros_socorros))
            }
            if (modulos.entradaAssistida.isAtivo && quantidadeDePaineis > 0) {
                solicitacoes.add(Solicitacao(ENTRADA_ASSISTIDA, R.string.solicitacao_entrada_assistida, R.drawable.ic_olho))
            }
            return solicitacoes
        }
    }
}
