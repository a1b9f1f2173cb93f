/*
 * Data record built either by Jackson from JSON, which skips unknown keys, or from an Android
 * Parcel. writeToParcel and createFromParcel must keep the same fields in the same order with the
 * same encodings. Booleans travel as ints 1 or 0. The nullable grupo list is written with a
 * presence flag and then a count.
 */
package br.com.quanono.fullarm.mobile.modelo

import android.os.Parcel
import android.os.Parcelable

import br.com.quanono.fullarm.mobile.modelo.grupoacao.GrupoAcao

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Cenario(
        var id: Int = 0,
        var id_sistema: Int = 0,
        var descricao: String = "",
        var ativo: Boolean = false,
        var tipo_evento: Int = 0,
        var id_painel_virtual: Int = 0,
        var desc_painel_virtual: String = "",
        var grupo: List<GrupoAcao>? = null,
        var possui_grupo_sem_acoes: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(id_sistema)
        parcel.writeString(descricao)
        parcel.writeInt(if (ativo) 1 else 0)
        parcel.writeInt(tipo_evento)
        parcel.writeInt(id_painel_virtual)
        parcel.writeString(desc_painel_virtual)
        // A non-null list writes 1, then its size, then each GrupoAcao via writeSerializable. A
        // null list writes only 0, so an empty list (1, 0) stays distinct from null.
        grupo?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeSerializable(it) }
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (possui_grupo_sem_acoes) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Cenario> {
        override fun createFromParcel(parcel: Parcel): Cenario {
            // Constructor arguments are read positionally in write order; the !! on readString
            // throws if the parcel holds a null string where text was expected.
            return Cenario(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        ArrayList<GrupoAcao>(size).apply {
                            var i = size
                            // Counts down from size so exactly size elements are read: size 3
                            // reads three objects, and the next int is then
                            // possui_grupo_sem_acoes.
                            while (i-- != 0) {
                                // The cast throws ClassCastException if the deserialized object is
                                // not a GrupoAcao.
                                add(parcel.readSerializable() as GrupoAcao)
                            }
                        }
                    } else {
                        null
                    },
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Cenario?> {
            return arrayOfNulls(size)
        }
    }
}
