/*
 * Record mapped from JSON by Jackson, which skips unknown keys, and passed through Android
 * Parcels. The Parcel constructor and writeToParcel handle id, id_painel, tipo, status and
 * mensagem in one fixed order. Nullable Ints use writeValue and readValue, so null survives the
 * round trip.
 */
package br.com.quanono.fullarm.mobile.modelo

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Comando() : Parcelable {

    var mensagem: String = ""
    var id: Int? = null
    var id_painel: Int? = null
    var tipo: Int? = null
    var status: Int? = null
    var setores_inibidos: ArrayList<Int>? = null

    constructor(parcel: Parcel) : this() {
        // readValue returns what writeValue stored, null included; as? gives null instead of
        // throwing if the stored value is not an Int.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        id_painel = parcel.readValue(Int::class.java.classLoader) as? Int
        tipo = parcel.readValue(Int::class.java.classLoader) as? Int
        status = parcel.readValue(Int::class.java.classLoader) as? Int
        // toString on a null read yields the text "null" rather than throwing.
        mensagem = parcel.readString().toString()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(id_painel)
        parcel.writeValue(tipo)
        parcel.writeValue(status)
        parcel.writeString(mensagem)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Comando> {

        override fun createFromParcel(parcel: Parcel): Comando {
            return Comando(parcel)
        }

        override fun newArray(size: Int): Array<Comando?> {
            return arrayOfNulls(size)
        }
    }
}
