/*
 * Holds one history entry read from JSON, skipping unknown keys, and passes it between Android
 * components as a Parcelable or through Java serialization. The parcel constructor reads fields in
 * the same order writeToParcel writes them, and CREATOR rebuilds entries from a parcel.
 */
package br.com.quanono.fullarm.mobile.modelo.historico

import android.os.Parcel
import android.os.Parcelable
import br.com.quanono.fullarm.mobile.modelo.Imagem
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Historico() : Serializable, Parcelable
{
    var localizacao:Localizacao? = null
    var mensagem:String = ""
    var data:String = ""
    var imagens:List<Imagem> = emptyList()
    var pre_alarme:List<PreAlarme> = emptyList()
    var id:Long? = null
    var header:Boolean = false
    var tipo:Int= 0


    // Reads must mirror writeToParcel's order (id, header, mensagem, tipo, data, imagens);
    // localizacao and pre_alarme are not parceled and come back at their defaults.
    constructor(parcel: Parcel) : this() {
        // writeValue stores a type tag with the value, so a null id round-trips as null.
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        header = parcel.readByte() != 0.toByte()
        mensagem = parcel.readString().toString()
        tipo = parcel.readInt()
        data = parcel.readString().toString()
        // An absent list falls back to empty, so imagens is never null.
        imagens = parcel.createTypedArrayList(Imagem.CREATOR) ?: emptyList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeByte(if (header) 1 else 0)
        parcel.writeString(mensagem)
        parcel.writeInt(tipo)
        parcel.writeString(data)
        parcel.writeTypedList(imagens)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Historico> {
        override fun createFromParcel(parcel: Parcel): Historico {
            return Historico(parcel)
        }

        override fun newArray(size: Int): Array<Historico?> {
            return arrayOfNulls(size)
        }
    }

}
