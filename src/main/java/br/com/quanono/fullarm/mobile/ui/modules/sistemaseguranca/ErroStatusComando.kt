/*
 * Turns a failed command's status code into an AlertDialog built from the dialog_erro_comando
 * layout, and for some statuses lets the user resend the command. mostraErro is the entry point:
 * it picks a string resource for the status and routes to one of three dialog builders. All
 * builders share criaDialog for the dialog window. The builders that list sectors also use
 * criaAdapter, nomeiaListaDeSetores and setSizeListView to fill and size the ListView. Sector
 * numbers arrive as a comma-separated string in comando.mensagem and are labeled using the setores
 * passed in. The resend path ends in enviaComando, which hands a command code and a sector list to
 * the enviarComando callback.
 */
package br.com.quanono.fullarm.mobile.ui.modules.sistemaseguranca

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Comando
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual

/**
 * context resolves strings, inflates layouts and builds dialogs. setores supplies the descriptions
 * used to label sector numbers and may be null. enviarComando receives the code and sector list
 * chosen in enviaComando. viewGroup is only the parent passed to inflate, so layout params resolve
 * without the view being attached to it.
 */
class ErroStatusComando(
    private val context: Context,
    private val setores: ArrayList<PainelVirtual.Setor>?,
    private val enviarComando: (cmd: Int, setores: ArrayList<Int>?) -> Unit,
    private val viewGroup: ViewGroup
) {
    /**
     * Dispatches on comando.status. Four statuses open the dialog that offers a retry, two show a
     * notice with the affected sectors listed, and the rest show a plain notice with one message.
     * A status with no branch falls through to the generic erro_menssage text, which statuses 6
     * and 16 also use explicitly.
     */
    fun mostraErro(comando: Comando) {
        when (comando.status) {
            7, 12, 31, 30 -> {
                mostraDialogComComando(comando)
            }

            // Statuses 8 and 11 pass comando.mensagem along, so the sectors it names are listed
            // under the message.
            8 -> {
                val mensagem = context.getString(R.string.falha_de_arme_zonas_nao_inibivel)
                mostraDialogDeAvisoComZonas(mensagem, comando.mensagem)
            }

            11 -> {
                val mensagem = context.getString(R.string.falha_de_arme_zonas_desabilitada)
                mostraDialogDeAvisoComZonas(mensagem, comando.mensagem)
            }

            4 -> {
                val mensagem = context.getString(R.string.falha_comando_painel_desconectado)
                mostraDialogDeAviso(mensagem)
            }

            10 -> {
                // Only tipo 4 gets the stay wording here, while the retry dialog also treats tipo
                // 37 as stay.
                val mensagem = if (comando.tipo == 4) {
                    context.getString(R.string.falha_de_arme_particao_ja_armado_stay)
                } else context.getString(R.string.falha_de_arme_particao_ja_armado)
                mostraDialogDeAviso(mensagem)
            }

            22 -> {
                val mensagem = context.getString(R.string.falha_de_arme_particao_ja_desarmada)
                mostraDialogDeAviso(mensagem)
            }

            5 -> {
                val mensagem = context.getString(R.string.timeoutComando)
                mostraDialogDeAviso(mensagem)
            }

            6 -> {
                val mensagem = context.getString(R.string.erro_menssage)
                mostraDialogDeAviso(mensagem)
            }

            23 -> {
                val mensagem = context.getString(R.string.arme_stay_Rrecusado_zonas_externas_abertas)
                mostraDialogDeAviso(mensagem)
            }

            14 -> {
                val mensagem = context.getString(R.string.falha_inibir_zona_nao_inibido)
                mostraDialogDeAviso(mensagem)
            }

            9 -> {
                val mensagem =
                    context.getString(R.string.falha_de_arme_todas_as_zonas_inibidas)
                mostraDialogDeAviso(mensagem)
            }

            13 -> {
                val mensagem = context.getString(R.string.falha_inibir_zona_particao_armada)
                mostraDialogDeAviso(mensagem)
            }

            17 -> {
                val mensagem = context.getString(R.string.senha_incorreta)
                mostraDialogDeAviso(mensagem)
            }

            18 -> {
                val mensagem = context.getString(R.string.comando_invalido)
                mostraDialogDeAviso(mensagem)
            }

            19 -> {
                val mensagem = context.getString(R.string.central_nao_particionada)
                mostraDialogDeAviso(mensagem)
            }

            21 -> {
                val mensagem = context.getString(R.string.comando_descontinuado)
                mostraDialogDeAviso(mensagem)
            }

            15 -> {
                val mensagem = context.getString(R.string.falha_desinibir_zona_nao_desinibido)
                mostraDialogDeAviso(mensagem)
            }

            16 -> {
                val mensagem = context.getString(R.string.erro_menssage)
                mostraDialogDeAviso(mensagem)
            }

            32 -> {
                val mensagem = context.getString(R.string.fala_portao_ja_aberto)
                mostraDialogDeAviso(mensagem)
            }

            33 -> {
                val mensagem = context.getString(R.string.falha_portao_ja_fechado)
                mostraDialogDeAviso(mensagem)
            }

            24 -> {
                val mensagem = context.getString(R.string.spirit_nao_responde)
                mostraDialogDeAviso(mensagem)
            }

            25 -> {
                val mensagem = context.getString(R.string.spirit_sensor_nao_encontrada)
                mostraDialogDeAviso(mensagem)
            }

            26 -> {
                val mensagem = context.getString(R.string.spirit_sensor_nao_responde)
                mostraDialogDeAviso(mensagem)
            }

            27 -> {
                val mensagem = context.getString(R.string.spirit_nao_monitorada)
                mostraDialogDeAviso(mensagem)
            }

            28 -> {
                val mensagem = context.getString(R.string.spirit_nao_existe)
                mostraDialogDeAviso(mensagem)
            }

            29 -> {
                val mensagem = context.getString(R.string.pgm_desabilitada)
                mostraDialogDeAviso(mensagem)
            }

            34 -> {
                val mensagem = context.getString(R.string.falha_arme_tamper)
                mostraDialogDeAviso(mensagem)
            }

            35 -> {
                val mensagem = context.getString(R.string.falha_arme_inibindo_tamper)
                mostraDialogDeAviso(mensagem)
            }

            36 -> {
                val mensagem = context.getString(R.string.falha_arme_stay_tamper)
                mostraDialogDeAviso(mensagem)
            }

            37 -> {
                val mensagem = context.getString(R.string.falha_arme_stay_inibindo_tamper)
                mostraDialogDeAviso(mensagem)
            }

            20 -> {
                val mensagem = context.getString(R.string.zonas_abertas)
                mostraDialogDeAviso(mensagem)
            }

            38 -> {
                val mensagem = context.getString(R.string.falha_sensor_offline)
                mostraDialogDeAviso(mensagem)
            }

            39 -> {
                val mensagem = context.getString(R.string.falha_inibindo_setores_sotor_offline)
                mostraDialogDeAviso(mensagem)
            }

            40 -> {
                val mensagem = context.getString(R.string.falha_stay_sensor_offline)
                mostraDialogDeAviso(mensagem)
            }

            41 -> {
                val mensagem = context.getString(R.string.falha_arme_stay_inibindo_offline)
                mostraDialogDeAviso(mensagem)
            }

            47 -> {
                val mensagem = context.getString(R.string.falha_pgm_ja_acionada)
                mostraDialogDeAviso(mensagem)
            }

            48 -> {
                val mensagem = context.getString(R.string.falha_pgm_ja_desligada)
                mostraDialogDeAviso(mensagem)
            }

            49 -> {
                val mensagem = context.getString(R.string.falha_usuario_sem_permissao_inibir)
                mostraDialogDeAviso(mensagem)
            }

            50 -> {
                val mensagem = context.getString(R.string.falha_usuario_sem_permissao_desarmar)
                mostraDialogDeAviso(mensagem)
            }

            51 -> {
                val mensagem =
                    context.getString(R.string.falha_usuario_sem_permissao_inibir_central_ja_armada)
                mostraDialogDeAviso(mensagem)
            }

            52 -> {
                val mensagem = context.getString(R.string.falha_painel_nao_recebeu_comando)
                mostraDialogDeAviso(mensagem)
            }

            55 -> {
                val mensagem = context.getString(R.string.falha_senha_dispositivo_invalida)
                mostraDialogDeAviso(mensagem)
            }
            56 -> {
                val mensagem = context.getString(R.string.falha_contatto_desconectado)
                mostraDialogDeAviso(mensagem)
            }

            else -> {
                val mensagem = context.getString(R.string.erro_menssage)
                mostraDialogDeAviso(mensagem)
            }
        }
    }

    /**
     * Builds the retry dialog. It lists the sectors from comando.mensagem, reveals the inhibit
     * switch and offers Cancel plus a resend button. The title, the header text and the button
     * label all depend on whether tipo is 4 or 37.
     */
    private fun mostraDialogComComando(comando: Comando) {
        // An empty mensagem takes priority over the tipo check, so the title then reports open
        // sectors not listed, even for tipo 4 or 37.
        val title = if (comando.mensagem.isEmpty()) context.getString(R.string.falha_arme_setor_aberto_nao_listado)
        else if (comando.tipo == 37
            || comando.tipo == 4
        ) context.getString(R.string.armar_stay) else context.getString(R.string.armar)
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.dialog_erro_comando, viewGroup, false)
        val dialog = criaDialog(inflate)
        // Views are filled after show(); the changes still appear because the inflated view is
        // already the dialog's content.
        dialog.show()
        // Captured by both listeners below: the switch writes it and the resend button reads it at
        // click time, so toggling after the dialog opens still counts.
        var sendInibir = false
        inflate.findViewById<ListView>(R.id.dialog_erro_comando_listView).apply {
            adapter = criaAdapter(comando.mensagem)
        }
        // Must run after the adapter is set, because it measures the adapter's rows.
        setSizeListView(inflate.findViewById(R.id.dialog_erro_comando_listView))
        // The header text follows the same 4-or-37 rule as the title and the button label.
        inflate.findViewById<TextView>(R.id.dialog_erro_comando_textView).text =
            if (comando.tipo == 37
                || comando.tipo == 4
            ) context.getString(R.string.setores_externo_abertos) else context.getString(R.string.setores_abertos)
        inflate.findViewById<TextView>(R.id.dialog_erro_comando_title).text = title
        // Only this builder reveals the inhibit section; the notice builders leave it at whatever
        // the layout declares.
        inflate.findViewById<ConstraintLayout>(R.id.dialog_erro_comando_inibir).apply {
            this.visibility = View.VISIBLE
        }
        inflate.findViewById<SwitchCompat>(R.id.dialog_erro_comando_switc)
            .setOnCheckedChangeListener { _, isChecked -> sendInibir = isChecked }
        inflate.findViewById<Button>(R.id.dialog_erro_comando_botaoCinza).apply {
            this.visibility = View.VISIBLE
            text = this.context.getString(R.string.cancelar)
            setOnClickListener { dialog.dismiss() }
        }
        inflate.findViewById<Button>(R.id.dialog_erro_comando_botaoVermelho).apply {
            this.visibility = View.VISIBLE
            text = when (comando.tipo) {
                37, 4 -> {
                    this.context.getString(R.string.armar_stay)
                }

                else -> this.context.getString(R.string.armar)
            }
            // Cancel only dismisses. This button resends through enviaComando with the current
            // switch state, then dismisses.
            setOnClickListener {
                enviaComando(comando, sendInibir)
                dialog.dismiss()
            }
        }
    }

    /**
     * Plain notice: the message goes in the text view, the title is hidden and the red button
     * becomes a single OK that only closes the dialog.
     */
    private fun mostraDialogDeAviso(mensagem: String) {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.dialog_erro_comando, viewGroup, false)
        val dialog = criaDialog(inflate)
        dialog.show()
        inflate.findViewById<TextView>(R.id.dialog_erro_comando_textView).text = mensagem
        inflate.findViewById<TextView>(R.id.dialog_erro_comando_title).apply {
            visibility = View.GONE
        }
        inflate.findViewById<Button>(R.id.dialog_erro_comando_botaoVermelho).apply {
            visibility = View.VISIBLE
            text = "OK"
            setOnClickListener { dialog.dismiss() }
        }
    }

    /**
     * Works like mostraDialogDeAviso but also fills and sizes the sector list; a null setores
     * gives an empty list.
     */
    private fun mostraDialogDeAvisoComZonas(mensagem: String, setores: String? = null) {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.dialog_erro_comando, viewGroup, false)
        val dialog = criaDialog(inflate)
        dialog.show()
        inflate.findViewById<ListView>(R.id.dialog_erro_comando_listView).apply {
            adapter = criaAdapter(setores)
        }
        setSizeListView(inflate.findViewById(R.id.dialog_erro_comando_listView))
        inflate.findViewById<TextView>(R.id.dialog_erro_comando_textView).text = mensagem
        inflate.findViewById<TextView>(R.id.dialog_erro_comando_title).apply {
            visibility = View.GONE
        }
        inflate.findViewById<Button>(R.id.dialog_erro_comando_botaoVermelho).apply {
            visibility = View.VISIBLE
            text = "OK"
            setOnClickListener { dialog.dismiss() }
        }
    }

    /**
     * Maps the failed tipo to the code to resend. When the switch is on, it also merges the sector
     * numbers from mensagem into the list and upgrades the code. Example: tipo 4, mensagem "3,7",
     * switch on: cmd starts at 25, 3 and 7 are appended, and cmd becomes 39. Tipo 1 with the
     * switch on goes from 26 to 38; tipo 3 and tipo 37 keep 38 and 39.
     */
    private fun enviaComando(comando: Comando, sendInibir: Boolean) {
        // Código a reenviar conforme o tipo do comando que falhou
        var cmd = when (comando.tipo) {
            1 -> 26
            3 -> 38
            4 -> 25
            37 -> 39
            else -> 0
        }
        // split always returns at least one element, so sendInibir alone decides the branch. An
        // empty mensagem yields one empty string, which the isNotEmpty check skips.
        val setores1 = comando.mensagem.split(",")
        // Without the switch, the mapped code is sent with setores_inibidos unchanged, which may
        // be null.
        if (!setores1.isNullOrEmpty() && sendInibir) {
            // When setores_inibidos exists, the numbers are appended to that same list rather than
            // a copy. Pieces that are not numeric are dropped by toIntOrNull.
            val arrayList = comando.setores_inibidos ?: ArrayList()
            setores1.forEach { numero ->
                if (numero.isNotEmpty()) {
                    numero.toIntOrNull()?.let { setor ->
                        arrayList.add(setor)
                    }
                }
            }
            cmd = when (cmd) {
                26 -> 38
                25 -> 39
                else -> cmd
            }
            enviarComando(cmd, arrayList)
        } else enviarComando(cmd, comando.setores_inibidos)
    }

    /**
     * Shared by all three builders. The window background is made transparent so only the inflated
     * layout's own background shows around the content.
     */
    private fun criaDialog(dialogView: View): AlertDialog {
        return AlertDialog.Builder(context).apply {
            setView(dialogView)
        }.create().apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Null input gives an empty adapter. Otherwise each comma-separated piece is passed through
     * nomeiaListaDeSetores, so the adapter holds labels rather than raw numbers.
     */
    private fun criaAdapter(setores: String?): ArrayAdapter<String> {
        val setoresInibir = setores?.split(",")
        return if (setoresInibir.isNullOrEmpty()) {
            ArrayAdapter(context, android.R.layout.simple_list_item_1, emptyList())
        } else {
            val listSetores: MutableList<String> = nomeiaListaDeSetores(setoresInibir)
            ArrayAdapter(context, android.R.layout.simple_list_item_1, listSetores)
        }
    }

    /**
     * Compares each piece as text with setor.numero.toString(), so " 3" with a leading space
     * matches nothing. When setores is null, the raw piece is kept. When it is non-null, only
     * pieces with a matching sector are added, as "numero - descricao", once per matching sector.
     */
    private fun nomeiaListaDeSetores(inibir: List<String>): MutableList<String> {
        val inibirList: MutableList<String> = mutableListOf()
        inibir.forEach { inibirSemDesc ->
            this.setores?.forEach { setor ->
                if (inibirSemDesc == setor.numero.toString()) {
                    inibirList.add("${setor.numero} - ${setor.descricao}")
                }
            } ?: inibirList.add(inibirSemDesc)
        }
        return inibirList
    }

    /**
     * Sets the ListView height to the sum of all row heights plus the dividers between rows, so
     * every row shows without scrolling inside the dialog. Example: three rows of 48 px and a 2 px
     * divider give 144 + 2 × 2 = 148 px.
     */
    fun setSizeListView(myListView: ListView) {
        val listAdapter = myListView.adapter
        var totalHeight = 0
        val size = listAdapter.count
        for (i in 0 until size) {
            // A null convertView makes the adapter build each row afresh. measure(0, 0) passes
            // UNSPECIFIED specs, so each row reports its natural height.
            val listItem = listAdapter.getView(i, null, myListView)
            listItem.measure(0, 0)
            totalHeight += listItem.measuredHeight
        }
        val params = myListView.layoutParams
        params.height = totalHeight + myListView.dividerHeight * (listAdapter.count - 1)
        myListView.layoutParams = params
    }
}
