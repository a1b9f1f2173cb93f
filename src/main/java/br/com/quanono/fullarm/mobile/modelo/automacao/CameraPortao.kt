/*
 * Gate together with its cameras, readable from JSON and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle id, aberto, descricao and
 * cameras in exactly the same order. CREATOR rebuilds an instance through that constructor.
 */
package br.com.quanono.fullarm.mobile.modelo.automacao

import android.os.Parcel
import android.os.Parcelable

import br.com.quanono.fullarm.mobile.modelo.camera.Camera

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class CameraPortao() : Parcelable {

    var id : Int = 0

    var aberto: Boolean = false

    var descricao : String = String()

    var cameras: List<Camera> = emptyList()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Parcel has no boolean write here, so aberto goes as byte 1 or 0 and is read back as "not
        // zero".
        parcel.writeByte(if (aberto) 1 else 0)
        parcel.writeString(descricao)
        parcel.writeTypedList(cameras)
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        aberto = parcel.readByte() != 0.toByte()
        descricao = parcel.readString().toString()
        cameras = parcel.createTypedArrayList(Camera.CREATOR) as List<Camera>
    }

    /**
     * The companion must be named CREATOR for Android to find it when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CameraPortao> {
        override fun createFromParcel(parcel: Parcel): CameraPortao {
            return CameraPortao(parcel)
        }

        override fun newArray(size: Int): Array<CameraPortao?> {
            return arrayOfNulls(size)
        }
    }


}
