/*
 * Carries one camera's data, filled by Jackson from JSON with unknown keys ignored, and passed
 * between Android components as a Parcelable. writeToParcel writes the nine fields in a fixed
 * order, and the Parcel constructor reached through CREATOR reads them back in that same order, so
 * the two must always change together.
 */
package br.com.quanono.fullarm.mobile.modelo.camera

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Camera() : Parcelable {

    var id: Int = 0
    var hls: String? = null
    var thumb: String? = null
    var online: Boolean = false
    var modelo: Int = 0
    var tem_gravacao: Boolean = false
    var descricao: String = ""
    var id_gravacao: Int = 0
    var rtsp: Boolean = false

    /**
     * Reads must match writeToParcel's order and types exactly, since one mismatch shifts every
     * field read after it.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        hls = parcel.readString()
        thumb = parcel.readString()
        // Booleans travel as one byte, 1 or 0, and any nonzero byte reads back as true.
        online = parcel.readByte() != 0.toByte()
        modelo = parcel.readInt()
        tem_gravacao = parcel.readByte() != 0.toByte()
        // The string template turns a null read into the text "null", which keeps descricao
        // non-null.
        descricao = "${parcel.readString()}"
        id_gravacao = parcel.readInt()
        rtsp = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(hls)
        parcel.writeString(thumb)
        parcel.writeByte(if (online) 1 else 0)
        parcel.writeInt(modelo)
        parcel.writeByte(if (tem_gravacao) 1 else 0)
        parcel.writeString(descricao)
        parcel.writeInt(id_gravacao)
        parcel.writeByte(if (rtsp) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Camera> {
        override fun createFromParcel(parcel: Parcel): Camera {
            return Camera(parcel)
        }

        override fun newArray(size: Int): Array<Camera?> {
            return arrayOfNulls(size)
        }
    }
}
