/*
 * Holds a confirmation code record read from JSON, where annotations bind snake_case keys to the
 * camelCase properties, and carries it between Android components as a Parcelable. The parcel
 * constructor and writeToParcel must keep the same field order, and CREATOR rebuilds instances
 * from a parcel.
 */
package br.com.quanono.fullarm.mobile.modelo.login

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CodigoConfirmacao() : Parcelable
{
    // Long.MIN_VALUE rather than 0 keeps an id never set from JSON or a parcel apart from zero.
    var id:Long = Long.MIN_VALUE
    var numero: String = ""
    var codigo:String = ""
    @JsonProperty("data_expira") var dataDeExpiracao:String = ""
    @JsonProperty("data_proximo_reenvio") var dataDoProximoReenvio:String = ""
    @JsonProperty("quantidade_reenvio") var quantidadeDeReenvio : Int = 0

    // Order is id, numero, codigo, dataDeExpiracao, quantidadeDeReenvio, then
    // dataDoProximoReenvio; the int sits between strings, so a swap here would misread every later
    // field.
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        numero = parcel.readString().toString()
        codigo = parcel.readString().toString()
        dataDeExpiracao = parcel.readString().toString()
        quantidadeDeReenvio = parcel.readInt()
        dataDoProximoReenvio = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(numero)
        parcel.writeString(codigo)
        parcel.writeString(dataDeExpiracao)
        parcel.writeInt(quantidadeDeReenvio)
        parcel.writeString(dataDoProximoReenvio)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CodigoConfirmacao> {
        override fun createFromParcel(parcel: Parcel): CodigoConfirmacao {
            return CodigoConfirmacao(parcel)
        }

        override fun newArray(size: Int): Array<CodigoConfirmacao?> {
            return arrayOfNulls(size)
        }
    }

}
