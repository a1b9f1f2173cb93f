/*
 * Lists cameras in one of two modes, picked from the Modulos value held in Koin. D-Guard mode
 * shows a selected camera's still image above a two-column grid. HLS mode opens either a live
 * player or the recordings screen for the tapped camera. Both modes share the refresh button,
 * swipe layout, empty-state panel and RecyclerView, and each reloads its list through
 * CameraViewModel. In D-Guard mode the selected index lives in a Koin-provided PosicaoCamera, and
 * each change of index makes the view model fetch that camera's image.
 */
package br.com.quanono.fullarm.mobile.ui.modules.camera.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.modelo.Modulos
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.modelo.camera.CameraDguard
import br.com.quanono.fullarm.mobile.ui.modules.app.fragment.InicioFragmentDirections
import br.com.quanono.fullarm.mobile.ui.modules.camera.activity.DguardActivity
import br.com.quanono.fullarm.mobile.ui.modules.camera.adapter.ListaCamerasAdapter
import br.com.quanono.fullarm.mobile.ui.modules.camera.adapter.ListasDguardAdapter
import br.com.quanono.fullarm.mobile.ui.modules.camera.viewholder.CamerasViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.camera.viewmodel.CameraViewModel
import br.com.quanono.fullarm.mobile.ui.player.activity.PlayerAoVivoActivity
import kotlinx.android.synthetic.main.fragment_cameras.*
import org.koin.android.ext.android.getKoin
import org.koin.android.viewmodel.ext.android.viewModel

class CamerasFragment : Fragment() {

    private val viewModel: CameraViewModel by viewModel()
    private val adapterHls: ListaCamerasAdapter by lazy { ListaCamerasAdapter(context) }
    private val adapterDguard: ListasDguardAdapter by lazy { ListasDguardAdapter(context) }
    /**
     * Taken from Koin rather than built here; its index is the D-Guard camera whose image is
     * shown.
     */
    private val posicaoDgurad: DguardActivity.PosicaoCamera by lazy {
        getKoin().get<DguardActivity.PosicaoCamera>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        activity?.setTitle(getString(R.string.cameras))
        return inflater.inflate(R.layout.fragment_cameras, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every new emission runs the matching configure method again, rewiring listeners and
        // observers on the same views.
        getKoin().get<MutableLiveData<Modulos>>().observe(viewLifecycleOwner) {
            // Video type "1" selects the D-Guard mode, anything else uses HLS
            when (it?.video?.tipo_video) {
                "1" -> configuraDguard()
                else -> configuraHls()
            }
        }
    }

    private fun configuraDguard() {
        configuraAdapterDguard()
        sem_cameras_button.setOnClickListener { atualizaCameraDguard() }
        fragment_cameras_swipeRefreshLayout.setOnRefreshListener { atualizaCameraDguard() }
        atualizaCameraDguard()
        atualizacaoDaImagemDguard()

        fragment_cameras_imageView.setOnClickListener {
            val intent = Intent(context, DguardActivity::class.java)
            // The whole current D-Guard list goes to DguardActivity under the "camera" key,
            // started with request code 66.
            intent.putParcelableArrayListExtra("camera", adapterDguard.cameras as ArrayList<CameraDguard>)
            startActivityForResult(intent, 66)
        }
    }

    private fun atualizacaoDaImagemDguard() {
        // Removing earlier observers keeps a repeated configuraDguard call from stacking duplicate
        // bitmap observers.
        viewModel.dGuardBitmap.removeObservers(viewLifecycleOwner)
        viewModel.dGuardBitmap.observe(viewLifecycleOwner) { bitmap ->
            bitmap?.let {
                fragment_cameras_imageView.setImageBitmap(it)
                // Asking for the image again after each bitmap keeps the preview refreshing for as
                // long as bitmaps arrive; a null bitmap shows the placeholder and does not request
                // another.
                atualizaImagePrincipalDguard()
            } ?: kotlin.run {
                fragment_cameras_imageView.setImageResource(R.drawable.imagem_nao_encontrada)
            }
        }
    }

    private fun atualizaCameraDguard() {
        fragment_cameras_sem_cameras_constraintLayout.visibility = GONE
        fragment_cameras_swipeRefreshLayout.isRefreshing = true
        viewModel.getCamerasDguard().observe(viewLifecycleOwner) {
            fragment_cameras_swipeRefreshLayout.isRefreshing = false
            // A reloaded list always starts the preview at its first camera, so an index from the
            // old list is never applied to the new one.
            posicaoDgurad.index = 0
            adapterDguard.atualizaLista(it)
            atualizaImagePrincipalDguard()
            fragment_cameras_sem_cameras_constraintLayout.visibility = if (it.isEmpty()) VISIBLE else GONE
        }
    }

    private fun configuraAdapterDguard() {
        adapterDguard.itemClick = { position ->
            posicaoDgurad.index = position
            atualizaImagePrincipalDguard()
        }
        with(fragment_cameras_recyclerView) {
            // Two vertical columns; GAP_HANDLING_NONE stops the layout from moving items between
            // spans to fill gaps.
            val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            layoutManager = manager
            adapter = adapterDguard
        }
    }

    private fun atualizaImagePrincipalDguard() {
        if (adapterDguard.cameras.isNotEmpty()) {
            // Only an index greater than itemCount is reset. With 3 cameras, index 4 becomes 0,
            // while index 3 passes this check and getOrNull below returns null, so no image is
            // requested.
            if (posicaoDgurad.index > adapterDguard.itemCount) {
                posicaoDgurad.index = 0
            }

            fragment_cameras_imageView.visibility = VISIBLE
            // The selected camera is stored in the view model before getImagemDguard, which the
            // bitmap observer then receives.
            adapterDguard.cameras.getOrNull(posicaoDgurad.index)?.let {
                viewModel.setCamera(it)
                viewModel.getImagemDguard()
            }
        }
    }

    private fun configuraHls() {
        // HLS mode has no preview image, so the view left visible by D-Guard mode is hidden.
        fragment_cameras_imageView.visibility = GONE
        configuraAdapterHls()
        sem_cameras_button.setOnClickListener { atualizaCamerasHls() }
        fragment_cameras_swipeRefreshLayout.setOnRefreshListener { atualizaCamerasHls() }
        atualizaCamerasHls()
    }

    private fun configuraAdapterHls() {
        adapterHls.itemClick = { acao, posicao ->
            when (acao) {
                CamerasViewHolder.Acao.REPRODZIR -> {
                    context?.let {
                        // The player gets the full list plus the tapped position, so it can start
                        // at that camera.
                        startActivity(
                            PlayerAoVivoActivity.newInstance(
                                it,
                                adapterHls.cameras as ArrayList<Camera>,
                                posicao
                            )
                        )
                    }
                }
                CamerasViewHolder.Acao.GRAVACOES -> abreTelaGravacoes(posicao)
                else -> {}
            }
        }

        fragment_cameras_recyclerView.adapter = adapterHls
    }

    private fun atualizaCamerasHls() {
        fragment_cameras_swipeRefreshLayout.isRefreshing = true
        fragment_cameras_sem_cameras_constraintLayout.visibility = GONE
        viewModel.getCamerasHls().observe(viewLifecycleOwner) {
            adapterHls.atualizaLista(it)
            fragment_cameras_swipeRefreshLayout.isRefreshing = false
            fragment_cameras_sem_cameras_constraintLayout.visibility = if (it.isEmpty()) VISIBLE else GONE
        }
    }

    private fun abreTelaGravacoes(posicao: Int) {
        if (posicao <= adapterHls.itemCount) {
            // navigate throws IllegalArgumentException when the current destination has no such
            // action, which is how the catch detects the other host graph.
            try {
                val direction =
                    CamerasFragmentDirections.acaoCamerasParaGravacoes(adapterHls.cameras[posicao])
                findNavController().navigate(direction)
            } catch (e: IllegalArgumentException) {
                // The fragment may be hosted inside the home screen's navigation graph
                val direction =
                    InicioFragmentDirections.acaoInicioParaGravacoes(adapterHls.cameras[posicao])
                findNavController().navigate(direction)
            }
        }
    }
}
