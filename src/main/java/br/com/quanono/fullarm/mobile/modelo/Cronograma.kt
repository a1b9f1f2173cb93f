/*
 * Record of text and int fields that Jackson fills from JSON, skipping unknown keys, and that also
 * travels through Android Parcels. Fields cross the parcel in the order fim, id, inicio,
 * postergado_para, tolerancia_fim, tolerancia_inicio, which differs from the declaration order.
 * Reader and writer must keep that order in step.
 */
package br.com.quanono.fullarm.mobile.modelo

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Cronograma() : Parcelable{
    var fim: String =""
    var inicio: String=""
    var postergado_para: String = ""
    var id: Int = 0
    var tolerancia_fim: Int = 0
    var tolerancia_inicio: Int= 0

    constructor(parcel: Parcel) : this() {
        // A null string in the parcel becomes the text "null" through toString instead of
        // throwing.
        fim = parcel.readString().toString()
        id = parcel.readInt()
        inicio = parcel.readString().toString()
        postergado_para = parcel.readString().toString()
        tolerancia_fim = parcel.readInt()
        tolerancia_inicio = parcel.readInt()
    }

    /**
     * Must mirror the Parcel constructor exactly; swapping two writes would shift every later
     * read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fim)
        parcel.writeInt(id)
        parcel.writeString(inicio)
        parcel.writeString(postergado_para)
        parcel.writeInt(tolerancia_fim)
        parcel.writeInt(tolerancia_inicio)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Cronograma> {
        override fun createFromParcel(parcel: Parcel): Cronograma {
            return Cronograma(parcel)
        }

        override fun newArray(size: Int): Array<Cronograma?> {
            return arrayOfNulls(size)
        }
    }
}
