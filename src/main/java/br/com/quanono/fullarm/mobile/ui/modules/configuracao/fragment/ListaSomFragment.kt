/*
 * Lets the user pick a notification sound for one event channel, whose channel id and current
 * sound arrive as navigation arguments. Every raw resource whose name does not contain "onesignal"
 * is listed in a single-choice ListView, with the current sound pre-checked. Tapping a row plays
 * that sound through a shared MediaPlayer. The save menu item sends the checked name to
 * SomViewModel, shows a progress bar while waiting, and goes back once a non-null result arrives.
 */
package br.com.quanono.fullarm.mobile.ui.modules.configuracao.fragment

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.constantes.geTipo
import br.com.quanono.fullarm.mobile.ui.modules.configuracao.viewmodel.SomViewModel

import org.koin.android.ext.android.inject

class ListaSomFragment : Fragment() {

    /**
     * Preview player shared across taps; each tap replaces it, and onDestroy releases the last
     * one.
     */
    private var mediaPlayer: MediaPlayer? = null
    private val viewModel: SomViewModel by inject()
    private val args: ListaSomFragmentArgs by navArgs()
    /**
     * Both are lazy, so the navigation arguments are read on first use rather than at
     * construction.
     */
    private val tipoEvento by lazy { args.channelId }
    private val somAtual by lazy { args.somNotificacao }
    /**
     * Backs the ListView adapter, so row index i always means listaDeSom[i].
     */
    val listaDeSom = mutableListOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this, onCreateOptionsMenu is never called and the save item never appears.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_lista_som, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle()
        preencheListaComTodosSons()
    }

    private fun setTitle() {
        // An id not matched here leaves the activity title unchanged.
        when (tipoEvento) {
            "CHANNEL_ID_DESARME" -> activity?.setTitle(getString(R.string.desarme))
            "CHANNEL_ID_RONDA" -> activity?.setTitle(getString(R.string.evento_ronda))
            "CHANNEL_ID_ALARME" -> activity?.setTitle(getString(R.string.alarme))
            "CHANNEL_ID_OUTROS" -> activity?.setTitle(getString(R.string.outros))
            "CHANNEL_ID_PROBLEMAS_FALHAS" -> activity?.setTitle(getString(R.string.problemas_falhas))
            "CHANNEL_ID_PANICO_EMERGENCIA" ->
                activity?.setTitle(getString(R.string.panico_emergencia))
            "CHANNEL_ID_ABERTURA_FECHAMENTO_PROTAO" ->
                activity?.setTitle(getString(R.string.abertura_fechamento_portao))
            "CHANNEL_ID_ARME" -> activity?.setTitle(getString(R.string.arme))
        }
    }

    fun preencheListaComTodosSons() {
        var som: String
        var posicaoSomAtual: Int? = null
        // Cleared first so repeated calls do not append duplicate names.
        listaDeSom.clear()

        // Lists every raw resource except the push library's own sounds
        for (index in R.raw::class.java.fields.indices) {
            som = R.raw::class.java.fields[index].name
            if (!som.contains("onesignal")) {
                listaDeSom.add(som)
                if (somAtual == som) {
                    // The index is taken in the filtered list, not the field array: fields
                    // [alarme, onesignal_x, sirene] with somAtual "sirene" give list [alarme,
                    // sirene] and position 1.
                    posicaoSomAtual = listaDeSom.size - 1
                }
            }
        }

        // A null position means the current sound was not found, so no row starts checked.
        configuraListView(posicaoSomAtual)
    }

    private fun configuraListView(posicao: Int?) {
        val listView = requireView().findViewById<ListView>(R.id.fragment_lista_som_listView)
        listView.adapter =
            ArrayAdapter(
                listView.context,
                android.R.layout.simple_list_item_single_choice,
                listaDeSom
            )
        // Single-choice mode makes a tap also check the row, which is what salvaSomDaNotificacao
        // reads.
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        if (posicao != null) {
            listView.setItemChecked(posicao, true)
            listView.smoothScrollToPosition(posicao)
        }
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, i, _ ->
                reproduzSom(listaDeSom[i])
            }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_salvar, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_salvar) salvaSomDaNotificacao()
        return super.onOptionsItemSelected(item)
    }

    private fun salvaSomDaNotificacao() {
        val listView = requireView().findViewById<ListView>(R.id.fragment_lista_som_listView)
        // With no row checked, checkedItemPosition is -1, getOrNull yields null, and saving does
        // nothing.
        val somEscolhido: String = listaDeSom.getOrNull(listView.checkedItemPosition) ?: return
        requireView().findViewById<ProgressBar>(R.id.fragment_lista_som_progress_bar).visibility =
            View.VISIBLE
        val tipoSom = geTipo(tipoEvento)
        // The observer is tied to this fragment's lifecycle: a non-null result hides the spinner
        // and navigates back, while null only hides the spinner so the user can retry.
        viewModel.alteraSom(tipoSom, somEscolhido).observe(this, Observer {
            it?.let {
                requireView().findViewById<ProgressBar>(R.id.fragment_lista_som_progress_bar).visibility =
                    View.GONE
                activity?.onBackPressed()

            } ?: run {
                requireView().findViewById<ProgressBar>(R.id.fragment_lista_som_progress_bar).visibility =
                    View.GONE
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun reproduzSom(nome: String) {
        try {
            // The stored name is resolved back to a raw resource id at play time.
            val som = resources.getIdentifier(nome, "raw", context?.packageName)
            // The previous preview is stopped and released before the new one is created, so only
            // one sound plays at a time.
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer.create(context, som)
            mediaPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
