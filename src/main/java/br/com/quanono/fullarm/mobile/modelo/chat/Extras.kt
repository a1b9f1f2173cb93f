/*
 * Attachment data for a chat message. The two factories build an image or an audio attachment from
 * raw base64 by adding a data-URI prefix and filling in the name, type and location.
 */
package br.com.quanono.fullarm.mobile.modelo.chat

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Extras {
    var base64: String? = ""
    var nome_arquivo: String = ""
    var mime_arquivo: String = ""
    var local: String = ""

    companion object {
        fun newImagemExtra(base64: String): Extras {
            return Extras().apply {
                this.base64 = "data:image/jpeg;base64,$base64"
                // The file name is the current time in whole seconds, so 12345678 ms gives
                // "12345". Two calls within the same second get the same name.
                this.nome_arquivo = "${System.currentTimeMillis() / 1000}"
                this.mime_arquivo = "image/jpeg"
                this.local = "shared"
            }
        }

        fun newAudioExtra(base64: String): Extras {
            return Extras().apply {
                this.base64 = "data:audio/m4a;base64,$base64"
                this.nome_arquivo = "${System.currentTimeMillis() / 1000}"
                this.mime_arquivo = "audio/aac"
                this.local = "shared-audio"
            }
        }
    }
}
