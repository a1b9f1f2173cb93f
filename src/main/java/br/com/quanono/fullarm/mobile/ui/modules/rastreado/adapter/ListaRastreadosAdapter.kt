/*
 * Shows a list of Posicao entries in a RecyclerView, with one item_rastreados row per entry. Each
 * row's description, speed, status, last-communication time, icon and address come from the
 * holder. The address is fetched through a caller-supplied callback. Callers must assign
 * clickLister and endereco before the first bind, because reading an unset lateinit property
 * throws. atualizaLista replaces the whole list and redraws every row.
 */
package br.com.quanono.fullarm.mobile.ui.modules.rastreado.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.setIcone
import br.com.quanono.fullarm.mobile.modelo.rastreado.Posicao
import br.com.quanono.fullarm.mobile.ui.modules.rastreado.setImagem
import br.com.quanono.fullarm.mobile.ui.modules.rastreado.setStatus

class ListaRastreadosAdapter(private val context: Context) : RecyclerView.Adapter<ListaRastreadosAdapter.RastreadosViewHolder>() {
    /**
     * The adapter keeps its own copy. Changes to the caller's list are only seen after the next
     * atualizaLista call.
     */
    private val posicoes: MutableList<Posicao> = mutableListOf()
    lateinit var clickLister: (Posicao) -> Unit
    /**
     * Receives the position and a callback that delivers the address text, or null. The callback
     * may run later, after the row has been recycled.
     */
    lateinit var endereco: (Posicao, resource: (String?) -> Unit) -> Unit

    override fun getItemCount(): Int {
        return posicoes.size
    }

    override fun onBindViewHolder(holder: RastreadosViewHolder, position: Int) {
        val posicao = posicoes[position]
        // Both callbacks are passed again on every bind, so replacing them on the adapter takes
        // effect on the next bind.
        holder.bindView(posicao, clickLister, endereco)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RastreadosViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.item_rastreados, parent, false)
        return RastreadosViewHolder(view)
    }

    class RastreadosViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * When this is null, each configura step writes a placeholder instead of item data.
         */
        private var posicao: Posicao? = null
        lateinit var endereco: (Posicao, (String?) -> Unit) -> Unit
        lateinit var clickLister: (Posicao) -> Unit

        /**
         * The address step runs last. It is the only step that depends on a callback that may
         * finish later.
         */
        fun bindView(posicao: Posicao?, clickLister: (Posicao) -> Unit, endereco: (Posicao, (String?) -> Unit) -> Unit) {
            this.clickLister = clickLister
            this.posicao = posicao
            this.endereco = endereco
            configuraDescricao()
            configuraVelocidade()
            configuraStatusVeiculo()
            configuraDataDeComunicacao()
            configuraClick()
            configuraImagemVeiculo()
            configuraEnderecoDoVeiculo()
        }

        private fun configuraEnderecoDoVeiculo() {
            // The text is cleared first so that a recycled row does not show the previous item's
            // address while the lookup is pending.
            itemView.findViewById<TextView>(R.id.item_reastreados_localizacao).text = null
            posicao?.let {
                // The callback writes only while this holder still shows the item it was asked
                // for; results that arrive after the holder is rebound are dropped.
                endereco.invoke(it) { endereco: String? ->
                    if (posicao === it) {
                        itemView.findViewById<TextView>(R.id.item_reastreados_localizacao).apply {
                            text = endereco
                        }
                    }
                }
            }

        }

        private fun configuraClick() {
            // The listener reads posicao at click time, so it reports the item currently bound to
            // the row. A null posicao makes the click do nothing.
            itemView.setOnClickListener { posicao?.run(clickLister) }
        }

        private fun configuraDataDeComunicacao() {
            itemView.findViewById<TextView>(R.id.item_reastreados_ultima_atualizacao).run {
                text = posicao?.data_comunicacao ?: "Null"
            }
        }

        private fun configuraDescricao() {
            itemView.findViewById<TextView>(R.id.item_reastreados_descricao).run {
                // Example: descricao "Van" and placa "XYZ" produce "Van - XYZ".
                text = if (posicao != null) "${posicao?.descricao} - ${posicao?.placa}" else context.getString(R.string.informacoes_invalidas_valide)
            }
        }

        private fun configuraVelocidade() {
            if (posicao != null) {
                itemView.findViewById<TextView>(R.id.item_reastreados_velocidade).run {
                    // Example: a velocidade of 60 shows "60 km/h".
                    text = "${posicao?.velocidade} km/h"
                }

            } else {
                itemView.findViewById<TextView>(R.id.item_reastreados_velocidade).run {
                    text = "Null"
                }
            }
        }

        private fun configuraStatusVeiculo() {
            if (posicao != null) {
                itemView.findViewById<TextView>(R.id.item_reastreados_status).run {
                    // setStatus changes nothing for states other than 1, 2 and 3. In that case the
                    // row keeps the status text and background from the item it showed before.
                    setStatus(this@RastreadosViewHolder.posicao!!)
                }
            } else {
                itemView.findViewById<TextView>(R.id.item_reastreados_status).run {
                    text = "Null"
                }
            }
        }

        private fun configuraImagemVeiculo() {
            if (posicao != null) {
                itemView.findViewById<ImageView>(R.id.item_reastreados_imagem).run {
                    // Vehicle types outside 1 to 17 keep the icon the recycled row already had.
                    setImagem(posicao!!)
                }
            } else {
                itemView.findViewById<ImageView>(R.id.item_reastreados_imagem).run {
                    // Without a position, the generic location icon is shown.
                    setIcone(R.drawable.ic_localizacao)
                }
            }
        }
    }

    fun atualizaLista(posicoes: List<Posicao>) {
        // The list is cleared before copying, so passing an empty list empties the adapter.
        // notifyDataSetChanged then rebinds every visible row.
        this.posicoes.clear()
        this.posicoes.addAll(posicoes)
        notifyDataSetChanged()
    }
}
