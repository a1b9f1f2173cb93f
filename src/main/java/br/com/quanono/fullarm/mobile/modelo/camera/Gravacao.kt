/*
 * Describes one recording entry, a minute label and a file name, read from JSON and passed around
 * as a Parcelable. Both fields are written and read as strings in the same order.
 */
package br.com.quanono.fullarm.mobile.modelo.camera

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Gravacao() : Parcelable {

    var minuto: String = ""
    var filename: String = ""

    /**
     * A null string in the parcel becomes the text "null" here.
     */
    constructor(parcel: Parcel) : this() {
        minuto = "${parcel.readString()}"
        filename = "${parcel.readString()}"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(minuto)
        parcel.writeString(filename)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Gravacao> {
        override fun createFromParcel(parcel: Parcel): Gravacao {
            return Gravacao(parcel)
        }

        override fun newArray(size: Int): Array<Gravacao?> {
            return arrayOfNulls(size)
        }
    }
}
