/*
 * Record that Jackson fills from JSON, skipping unknown keys, and that Android Parcels carry
 * through positional constructor arguments. Coordinates are kept as strings. posicao_valida is a
 * separate boolean flag beside them.
 */
package br.com.quanono.fullarm.mobile.modelo

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Evento(var id_sistema: Int = 0,
             var evento: Int = 0,
             var latitude: String = "",
             var longitude: String = "",
             var posicao_valida: Boolean = false,
             var id_origem: Int = 0,
             var id_monitoramento: Int = 0,
             var id_conversa: String = ""): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id_sistema)
        parcel.writeInt(evento)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        // The boolean is written as 1 or 0. createFromParcel turns any nonzero int back into true.
        parcel.writeInt(if (posicao_valida) 1 else 0)
        parcel.writeInt(id_origem)
        parcel.writeInt(id_monitoramento)
        parcel.writeString(id_conversa)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Evento> {
        /**
         * Arguments are read in the exact order writeToParcel writes them. Each !! throws
         * NullPointerException if a string slot holds null.
         */
        override fun createFromParcel(parcel: Parcel): Evento = Evento(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!)

        override fun newArray(size: Int): Array<Evento?> {
            return arrayOfNulls(size)
        }
    }


}
