/*
 * Record that is Parcelable and Serializable at once and that Jackson fills from JSON, skipping
 * unknown keys. Parcel writing and reading use the order id, nome, data, versao.
 */
package br.com.quanono.fullarm.mobile.modelo

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Imagem() : Parcelable, Serializable {

    var id: Int = 0
    var nome: String = ""
    var data: String = ""
    /**
     * A new instance starts at 2; JSON or a parcel overwrites it.
     */
    var versao: Int = 2

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // A null string read becomes the text "null" through toString.
        nome = parcel.readString().toString()
        data = parcel.readString().toString()
        versao = parcel.readInt()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(nome)
        parcel.writeString(data)
        parcel.writeInt(versao)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Imagem> {
        override fun createFromParcel(parcel: Parcel): Imagem {
            return Imagem(parcel)
        }

        override fun newArray(size: Int): Array<Imagem?> {
            return arrayOfNulls(size)
        }
    }
}
