/*
 * Holds one occurrence entry. Jackson fills it from JSON through the no-arg primary constructor,
 * and Android passes it between components as a Parcelable. The Parcel constructor and
 * `writeToParcel` must handle the fields in the same order: header as a byte, then five strings,
 * then the status int. Any reordering on one side would shift every later field.
 */
package br.com.quanono.fullarm.mobile.modelo.ocorrencias

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Ocorrencia() : Parcelable {

    /**
     * The JSON key "mensagem" is stored in the property named data.
     */
    @JsonProperty("mensagem")
    var data: String = ""

    @JsonProperty("id_ocorrencia")
    var idOcorrencia: String = ""

    @JsonProperty("desc_painel")
    var descricaoPainel: String = ""

    @JsonProperty("evento_principal")
    var eventoPrincipal: String = ""

    @JsonProperty("hora_ocorrencia")
    var horaOcorrencia: String = ""

    @JsonProperty("header")
    var header = false

    @JsonProperty("status_ocorrencia")
    var statusOcorrencia = 0

    constructor(parcel: Parcel) : this() {
        // Reads the byte written by `writeToParcel`; any nonzero value becomes true.
        header = parcel.readByte() != 0.toByte()
        // `readString` can return null, and `toString()` then turns it into the text "null"
        // instead of throwing.
        data = parcel.readString().toString()
        idOcorrencia = parcel.readString().toString()
        descricaoPainel = parcel.readString().toString()
        eventoPrincipal = parcel.readString().toString()
        horaOcorrencia = parcel.readString().toString()
        statusOcorrencia = parcel.readInt()
    }

    /**
     * The write order here is the contract that the Parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (header) 1 else 0)
        parcel.writeString(data)
        parcel.writeString(idOcorrencia)
        parcel.writeString(descricaoPainel)
        parcel.writeString(eventoPrincipal)
        parcel.writeString(horaOcorrencia)
        parcel.writeInt(statusOcorrencia)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field called CREATOR, which this named companion supplies.
     */
    companion object CREATOR : Parcelable.Creator<Ocorrencia> {
        override fun createFromParcel(parcel: Parcel): Ocorrencia {
            return Ocorrencia(parcel)
        }

        override fun newArray(size: Int): Array<Ocorrencia?> {
            return arrayOfNulls(size)
        }
    }
}
