/*
 * Shows the pre-alarm list screen and reloads it on first display, on swipe-to-refresh and from
 * the empty-state button. Each reload turns on the refresh spinner, hides the empty panel and
 * observes the ViewModel's query. When the list arrives, it replaces the adapter contents, shows
 * the empty panel if nothing came back and stops the spinner. A tap on a pre-alarm opens its video
 * in the player, while a long press downloads it after a storage permission check, with progress
 * and result shown as toasts.
 */
package br.com.quanono.fullarm.mobile.ui.modules.prealarme.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.extension.pedirPermissaoParaAcessarArquivosInternos
import br.com.quanono.fullarm.mobile.extension.temPermissaoParaAcessarArquivosInternos
import br.com.quanono.fullarm.mobile.modelo.PreAlarme
import br.com.quanono.fullarm.mobile.ui.modules.historico.adapter.StickHeaderItemDecoration
import br.com.quanono.fullarm.mobile.ui.modules.prealarme.adapter.PreAlarmeAdapter
import br.com.quanono.fullarm.mobile.ui.modules.prealarme.viewmodel.PreAlarmeViewModel
import br.com.quanono.fullarm.mobile.ui.player.activity.VideoPlayerActivity

import org.koin.android.viewmodel.ext.android.getViewModel

class PreAlarmeFragment : Fragment() {

    private var toast: Toast? = null
    private val viewModel: PreAlarmeViewModel by lazy {
        getViewModel<PreAlarmeViewModel>()
    }
    /**
     * Built on first use in configuraLista, after the view exists and the fragment has a context.
     */
    private val adapter: PreAlarmeAdapter by lazy {
        PreAlarmeAdapter(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pre_alarme, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.pre_alarme)
        configuraLista()
        atualizaPreAlarmes()
        requireView().findViewById<Button>(R.id.sem_pre_alarmes_button).setOnClickListener {
            atualizaPreAlarmes()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_pre_alarme_swipeRefreshLayout).setOnRefreshListener {
            atualizaPreAlarmes()
        }
    }

    private fun configuraLista() {
        requireView().findViewById<RecyclerView>(R.id.fragment_pre_alarme_recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.fragment_pre_alarme_recyclerView).addItemDecoration(StickHeaderItemDecoration(adapter))
        // The Boolean from the view holder tells a long press apart from a plain tap.
        adapter.clickListener = { pre_alarm, isLongClick ->
            if (isLongClick) {
                baixarVideo(pre_alarm)
            } else {
                context?.let {  VideoPlayerActivity.newInstance(it, pre_alarm.url_video) }
            }
        }
    }

    private fun baixarVideo(pre_alarm: PreAlarme) {
        activity?.let {
            // Without permission it only asks for it, so the user has to long-press again after
            // granting it.
            if(it.temPermissaoParaAcessarArquivosInternos()){
                // The first callback reports whether the download started or failed, and the
                // second whether the file reached the gallery. Each one cancels the previous
                // toast, so a new message replaces the old one instead of waiting behind it.
                viewModel.downloadPreAlarme(context, pre_alarm, { baixando ->
                    context?.let {
                        toast?.cancel()
                        toast = Toast.makeText(it, it.getString(if (baixando) R.string.baixando else R.string.erro_baixar_video), if (baixando) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
                        toast?.show()
                    }
                }, { videoSalvo ->
                    context?.let {
                        toast?.cancel()
                        toast = Toast.makeText(it, it.getString(if (videoSalvo) R.string.video_salvo_na_galeria else R.string.erro_salvar_video_na_galeria), Toast.LENGTH_SHORT)
                        toast?.show()
                    }
                })
            } else {
                activity?.pedirPermissaoParaAcessarArquivosInternos()
            }
        }
    }

    private fun atualizaPreAlarmes() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_pre_alarme_swipeRefreshLayout).isRefreshing = true
        apresentaMensagemSemPreAlarme(false)
        // Bound to the view's lifecycle, so updates stop when the view is destroyed.
        viewModel.consultarTodosPreAlarmes().observe(viewLifecycleOwner, { list ->
            adapter.atualzaPreAlarmes(list)
            apresentaMensagemSemPreAlarme(list.isEmpty())
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_pre_alarme_swipeRefreshLayout).isRefreshing = false
        })
    }

    /**
     * True shows the empty-state panel, and false removes it from the layout with GONE.
     */
    private fun apresentaMensagemSemPreAlarme(visibility: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.sem_pre_alarmes_constraintLayout).visibility = if (visibility) View.VISIBLE else View.GONE
    }
}
