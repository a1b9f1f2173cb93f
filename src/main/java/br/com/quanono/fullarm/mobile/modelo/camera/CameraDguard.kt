/*
 * Holds one camera's description, links and login data, loaded from JSON by Jackson and moved
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor behind
 * CREATOR handle the same eight fields in the same order.
 */
package br.com.quanono.fullarm.mobile.modelo.camera

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class CameraDguard() : Parcelable {

    var descricao: String = ""
    var id: Int = 0
    var imagem_link: String = ""
    var login: String = ""
    var senha: String = ""
    var thumb: String = ""
    var url: String = ""
    var video_link: String = ""

    /**
     * Each string read goes through a template, so a null in the parcel arrives as the text "null"
     * rather than null. The read order must mirror writeToParcel, or later fields get the wrong
     * values.
     */
    constructor(parcel: Parcel) : this() {
        descricao = "${parcel.readString()}"
        id = parcel.readInt()
        imagem_link = "${parcel.readString()}"
        login = "${parcel.readString()}"
        senha = "${parcel.readString()}"
        thumb = "${parcel.readString()}"
        url = "${parcel.readString()}"
        video_link = "${parcel.readString()}"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(descricao)
        parcel.writeInt(id)
        parcel.writeString(imagem_link)
        parcel.writeString(login)
        parcel.writeString(senha)
        parcel.writeString(thumb)
        parcel.writeString(url)
        parcel.writeString(video_link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CameraDguard> {
        override fun createFromParcel(parcel: Parcel): CameraDguard {
            return CameraDguard(parcel)
        }

        override fun newArray(size: Int): Array<CameraDguard?> {
            return arrayOfNulls(size)
        }
    }
}
