/*
 * Declares notification channel IDs and the keys for notification data fields, and maps a channel
 * ID to a numeric type code returned as a string.
 */
package br.com.quanono.fullarm.mobile.constantes

/*
* Notification Channel ID
* */
const val CHANNEL_ID_ALARME = "CHANNEL_ID_ALARME"
const val CHANNEL_ID_ARME = "CHANNEL_ID_ARME"
const val CHANNEL_ID_DESARME = "CHANNEL_ID_DESARME"
const val CHANNEL_ID_PANICO_EMERGENCIA = "CHANNEL_ID_PANICO_EMERGENCIA"
const val CHANNEL_ID_PROBLEMAS_FALHAS = "CHANNEL_ID_PROBLEMAS_FALHAS"
const val CHANNEL_ID_ABERTURA_FECHAMENTO_PORTAO = "CHANNEL_ID_ABERTURA_FECHAMENTO_PROTAO"
const val CHANNEL_ID_RONDA = "CHANNEL_ID_RONDA"

const val CHANNEL_ID_OUTROS = "CHANNEL_ID_OUTROS"

/**
 * Keys for the fields carried in a notification's data.
 */
const val TIPO_DA_NOTIFICACAO = "tipo"
const val ORIGEM_DA_NOTIFICACAO = "idOrigem"
const val ID_DO_MONITORAMENTO_DA_NOTIFICACAO = "idMonitoramento"
const val ID_DO_SISTEMA_DA_NOTIFICACAO = "idSistema"
const val ID_DA_CONVERSA_DA_NOTIFICACAO = "idConversa"
const val ocorrencia_DA_NOTIFICACAO = "ocorrencia"

/**
 * The codes returned here are their own numbering, not the TIPO_* history codes: an alarm channel
 * gives "3", while TIPO_ALARME is 1. For example, CHANNEL_ID_RONDA gives "8", and an unknown
 * string gives "7".
 */
fun geTipo(channelID: String): String{
    var tipo = "7" //Diversos

    when(channelID){
        CHANNEL_ID_ALARME -> tipo = "3"
        CHANNEL_ID_ARME -> tipo = "1"
        CHANNEL_ID_DESARME -> tipo = "2"
        CHANNEL_ID_PROBLEMAS_FALHAS-> tipo = "5"
        CHANNEL_ID_PANICO_EMERGENCIA-> tipo = "4"
        CHANNEL_ID_ABERTURA_FECHAMENTO_PORTAO-> tipo = "6"
        // Leaves tipo at "7", the same result as an unmatched channel ID.
        CHANNEL_ID_OUTROS->  {
            // mantém o tipo padrão
        }
        CHANNEL_ID_RONDA -> tipo = "8"
    }

    return tipo
}
